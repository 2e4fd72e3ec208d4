/*
 * Runs a paid purchase through GooglePayManager's server verification against the loopback pay
 * server. The order row is written to the pay database first, and then doServerResult is called
 * with the purchase fields. The test polls until the stored order's serverStatus moves away from
 * 3. It then checks that the delivery runnable ran and that one request reached the verify path.
 */
package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;

import java.util.HashMap;

import loopback.LoopbackServer;
import payment.OrderUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import com.common.pay.PayTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Server verification of a paid purchase (doServerResult) through the pay server stand-in: a
 * verified order goes on to delivery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayTestApp.class)
public class GooglePayManagerTest {
    private GooglePayManager manager;
    private PaySqliteHelper store;
    /**
     * Set only by the runnable passed to doServerResult, so it is true only if the manager chose
     * to deliver.
     */
    private boolean delivered;

    @Before
    public void start() throws Exception {
        // The server must be listening before the manager can send its verify request.
        LoopbackServer.start();
        manager = new GooglePayManager();
        manager.initInApplication(RuntimeEnvironment.getApplication());
        // The same database the manager writes to, used to check the status it stores.
        store = PaySqliteHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        LoopbackServer.stop();
    }

    @Test
    public void verifiedOrderGoesOnToDelivery() throws Exception {
        // The sign comes from OrderUtil, so the server accepts it as a genuine sign for this order
        // number.
        verify("order-ok", OrderUtil.signOrder("order-ok"));

        assertTrue(delivered);
        // Status 1 is what a verified order is stored with.
        assertEquals(1, store.queryOrdersByOrderNum("order-ok").get(0).serverStatus);
        // One request only: the check loop in verify must not have caused a retry.
        assertEquals(1, LoopbackServer.calls(GooglePayManager.VERIFY_PATH).size());
    }

    private void verify(String orderNo, String orderSign) throws Exception {
        PayData order = new PayData();
        order.orderNum = orderNo;
        order.productId = "item_consumable";
        order.orderSign = orderSign;
        // The order row is written before verification because the manager updates a stored order.
        // The polling below reads that row with get(0).
        store.insertOrder(order);
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("payOrderNo", orderNo);
        purchase.put("orderSign", orderSign);
        purchase.put("platOrderNo", "GPA.1");
        purchase.put("productId", "item_consumable");
        purchase.put("token", "token-" + orderNo);
        purchase.put("quantity", "1");
        // The receipt carries the same token and product as the flat fields above, so both forms
        // of the purchase agree.
        purchase.put("receipt", new JSONObject().put("purchaseToken", "token-" + orderNo)
                .put("productIds", new JSONArray().put("item_consumable")).toString());
        manager.doServerResult(true, purchase, () -> delivered = true);
        // Polls for up to 250 × 20 ms = 5 s while the stored status is still 3. Idling the main
        // looper lets the manager handle the server's answer and run the delivery callback.
        for (int i = 0; i < 250 && store.queryOrdersByOrderNum(orderNo).get(0).serverStatus == 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
