/*
 * Exercises PaySqliteHelper's order store under PayTestApp. Before each test, the singleton store
 * is fetched and order-1 for item_consumable, signed "sign-order-1", is inserted. The tests move
 * orders through PayStatus updates and check the status and serverStatus columns and the queries
 * that pick orders by those states.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = PayTestApp.class)
public class PaySqliteHelperTest {
    private PaySqliteHelper store;

    @Before
    public void openStore() {
        store = PaySqliteHelper.getInstance(RuntimeEnvironment.getApplication());
        store.insertOrder(order("order-1", "item_consumable"));
    }

    /** An order goes open → verified (fix order for the game) → done, and a late VERIFY keeps it verified. */
    @Test
    public void orderStatusFollowsThePayment() {
        // A newly inserted order has status 0 and counts as unfinished for its product.
        PayData stored = store.queryOrdersByOrderNum("order-1").get(0);
        assertEquals("item_consumable", stored.productId);
        assertEquals("sign-order-1", stored.orderSign);
        assertEquals(0, stored.status);
        assertEquals(1, store.queryUnfinishedClientOrders("item_consumable").size());

        // PAYSUCCESS with platform order GPA.1 and quantity 2 returns true and makes the order
        // platform-done but client-unfinished.
        assertTrue(store.updateOrderWithQuantity("order-1", PaySqliteHelper.PayStatus.PAYSUCCESS, "", "GPA.1", 2));
        List<PayData> fixOrders = store.queryPlatformDoneClientUnfinishedOrders();
        assertEquals(1, fixOrders.size());
        assertEquals("GPA.1", fixOrders.get(0).pltOrderNum);
        assertEquals(2, fixOrders.get(0).quantity);

        store.updateOrderStatus("order-1", PaySqliteHelper.PayStatus.VERIFY, "");
        // After PAYSUCCESS, VERIFY leaves serverStatus at 1; the reset test shows VERIFY giving 3
        // on an order that has not been paid.
        assertEquals(1, store.queryOrdersByOrderNum("order-1").get(0).serverStatus);

        // PAYOVER sets status to 1 and removes the order from both unfinished queries.
        store.updateOrderStatus("order-1", PaySqliteHelper.PayStatus.PAYOVER, "");
        PayData done = store.queryOrdersByOrderNum("order-1").get(0);
        assertEquals(1, done.status);
        assertEquals(0, store.queryPlatformDoneClientUnfinishedOrders().size());
        assertEquals(0, store.queryUnfinishedClientOrders("item_consumable").size());
    }

    /** A failed payment marks both statuses failed; an unknown order is not updated. */
    @Test
    public void failedPaymentAndUnknownOrder() {
        // PAYFAIL sets status and serverStatus to 2 and stores the message as statusMsg.
        store.updateOrderStatus("order-1", PaySqliteHelper.PayStatus.PAYFAIL, "cancelled");
        PayData failed = store.queryByServerStatus(2).get(0);
        assertEquals(2, failed.status);
        assertEquals("cancelled", failed.statusMsg);

        // Updating an order number that is not in the table returns false.
        assertFalse(store.updateOrderStatus("no-such-order", PaySqliteHelper.PayStatus.PAYOVER, ""));
    }

    /** Orders left verifying (the app stopped mid-verification) go back to unverified. */
    @Test
    public void resetVerifyingOrdersMakesThemUnverified() {
        store.insertOrder(order("order-2", "item_permanent"));
        store.updateOrderStatus("order-1", PaySqliteHelper.PayStatus.VERIFY, "");
        store.updateOrderStatus("order-2", PaySqliteHelper.PayStatus.VERIFY, "");
        // VERIFY on two unpaid orders puts both at serverStatus 3.
        assertEquals(2, store.queryByServerStatus(3).size());

        store.resetVerifyingOrders();

        assertEquals(0, store.queryByServerStatus(3).size());
        // After the reset, no order is at 3, and both appear among the platform-unfinished orders.
        assertEquals(2, store.queryPlatformUnfinishedOrders().size());
    }

    /**
     * Fills only the order number, product and a signature derived from the number; the other
     * PayData fields keep their defaults.
     */
    private static PayData order(String orderNum, String productId) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.productId = productId;
        data.orderSign = "sign-" + orderNum;
        return data;
    }
}
