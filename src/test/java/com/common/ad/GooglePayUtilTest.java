/*
 * Drives GooglePayUtil through a whole Google Play purchase against the test billing client. The
 * test makes an RSA key pair and hands its public half to initSDK as the licence key. Each test
 * can set the billing client to pay its next purchase screen with a purchase signed by one private
 * key. The callback holds on to doServerResult's runnable instead of running it, so the test
 * chooses when server verification succeeds. Success leads to doEvent delivery and consumption.
 * The cached state-machine code shows how far an order got.
 */
package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import com.common.pay.PayTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order state machine of a Google purchase, as a pay manager drives it: the store answers,
 * the purchase is checked against the licence key (the test's own), the manager has it verified
 * (doServerResult) and delivers it (doEvent), and the store consumes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayTestApp.class)
public class GooglePayUtilTest {
    private static final String CONSUMABLE = "item_consumable";

    /**
     * Fresh per test; the private half signs purchases that should pass the licence check.
     */
    private KeyPair licence;
    private Activity activity;
    private GooglePayUtil payUtil;
    /**
     * What the util sent for server verification, one entry per purchase.
     */
    private final List<HashMap<String, String>> verifications = new ArrayList<>();
    /**
     * Verification runnables kept back, so the test controls when the server says yes.
     */
    private final List<Runnable> onVerified = new ArrayList<>();
    private final List<HashMap<String, String>> deliveries = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    @Before
    public void startBilling() throws Exception {
        // 990_000 millionths of a dollar is 0.99, the same price that buy passes.
        BillingClient.putProductForTest(CONSUMABLE, BillingClient.ProductType.INAPP, 990_000, "USD");
        licence = newKeyPair();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payUtil = new GooglePayUtil();
        // The licence key is the Base64 X.509 encoding of the public key, on one line with no
        // breaks.
        payUtil.initSDK(activity, Base64.encodeToString(licence.getPublic().getEncoded(), Base64.NO_WRAP), new GooglePayCallback() {
            @Override
            public void onFail(String orderId, int errorCode, String toastMsg, String errorMsg) {
                failures.add(orderId + ":" + errorCode);
            }

            @Override
            public void doServerResult(boolean paySuccess, HashMap<String, String> purchase, Runnable verified) {
                verifications.add(purchase);
                onVerified.add(verified);
            }

            @Override
            public void doEvent(HashMap<String, String> purchase) {
                deliveries.add(purchase);
            }
        });
        // Lets the billing connection set up by initSDK complete before a test buys.
        idle();
    }

    /** With no purchase set by the test, the purchase screen ends cancelled and the order fails. */
    @Test
    public void unpaidByDefault() {
        // No payNextFlowForTest here, so the purchase screen ends cancelled.
        buy(CONSUMABLE, "order-unpaid");

        assertEquals(1, failures.size());
        // 30003 is the code the util reports for a cancelled purchase screen.
        assertEquals("order-unpaid:30003", failures.get(0));
        assertTrue(verifications.isEmpty());
        assertTrue(deliveries.isEmpty());
    }

    /** Pay success → server success → delivered → consumed; a later purchase query delivers nothing again. */
    @Test
    public void paidPurchaseIsVerifiedDeliveredAndConsumedOnce() {
        // Only the next purchase screen is paid, and it is signed with the licence's own private
        // key.
        BillingClient.payNextFlowForTest(signer(licence.getPrivate()));
        buy(CONSUMABLE, "order-paid");

        assertEquals(1, verifications.size());
        assertEquals("order-paid", verifications.get(0).get("payOrderNo"));
        assertEquals(CONSUMABLE, verifications.get(0).get("productId"));
        // Verified is not yet delivered: the state stops at PAY_SUCCESS until the held runnable
        // runs.
        assertEquals(GoogleMachineEnum.PAY_SUCCESS.code, cachedState());
        assertTrue(deliveries.isEmpty());

        // Acts as the server confirming the order; idle then runs the delivery and the consume
        // request.
        onVerified.get(0).run();
        idle();

        assertEquals(1, deliveries.size());
        assertEquals("order-paid", deliveries.get(0).get("payOrderNo"));
        assertEquals(GoogleMachineEnum.CONSUME.code, cachedState());

        // Asks the store for purchases again. The consumed purchase must not be verified or
        // delivered a second time.
        payUtil.queryPurchases();
        idle();
        assertEquals(1, deliveries.size());
        assertEquals(1, verifications.size());
        assertTrue(failures.isEmpty());
    }

    /** A purchase not signed with the game's licence key is neither verified nor delivered. */
    @Test
    public void purchaseWithForeignSignatureIsRefused() throws Exception {
        // A key pair made here never matches the licence key, so the signature check fails.
        BillingClient.payNextFlowForTest(signer(newKeyPair().getPrivate()));
        buy(CONSUMABLE, "order-forged");

        assertTrue(verifications.isEmpty());
        assertTrue(deliveries.isEmpty());
        // The purchase stays cached at INIT: it failed the signature check and never got to
        // verification.
        assertEquals(GoogleMachineEnum.INIT.code, cachedState());
    }

    /** An id the store does not sell is not found (code 22): a paid screen set by the test is never reached. */
    @Test
    public void productTheStoreDoesNotSellFailsUnbought() {
        BillingClient.payNextFlowForTest(signer(licence.getPrivate()));
        // The paid screen set above is not used, because the lookup fails before any screen opens.
        buy("no_such_item", "order-unknown");

        // 30001 is the failure code for a product the store cannot find.
        assertEquals("[order-unknown:30001]", failures.toString());
        assertTrue(verifications.isEmpty());
        assertTrue(deliveries.isEmpty());
    }

    private void buy(String productId, String orderNo) {
        // Each call uses price 0.99 and quantity 1. The currency callback ignores the currency it
        // is given.
        payUtil.buy(activity, productId, "Consumable item", 0.99f, orderNo, 1, new GooglePayCurrencyCallback() {
            @Override
            public void onGetCurrency(String currencyCode) {
            }
        }, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the purchase screen is shown and left
    }

    private int cachedState() {
        // Reads the first cached purchase for the consumable only, so these tests buy at most one
        // consumable.
        return payUtil.getPaySuccessCache().get(CONSUMABLE).get(0).getStateMachine();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit RSA keeps key generation quick. Each call gives a new pair, which is why a
        // second pair counts as foreign.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * Returns the function that the billing client uses to sign a purchase's JSON, the same way
     * Google Play signs purchase data.
     */
    private static Function<String, String> signer(PrivateKey key) {
        return json -> {
            try {
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(key);
                // The licence check verifies these exact UTF-8 bytes, so the JSON must not change
                // after it is signed.
                signature.update(json.getBytes("UTF-8"));
                return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            } catch (Exception e) {
                // Function.apply cannot throw checked exceptions, so signing failures are rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        };
    }
}
