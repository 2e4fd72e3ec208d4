package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for Google Play Billing 8 (the library is not served as a jar): a client of a store
 * that answers unpaid. It connects, finds the asked products that its catalogue holds (a test sets
 * it, {@link #putProductForTest}; any other id is not found), and every purchase screen ends in
 * USER_CANCELED; queries find no purchases. Only a test's own call, {@link #payNextFlowForTest},
 * makes the next purchase screen end paid. That purchase is then owned, and found by queries,
 * until it is consumed. Answers come on the main thread; a purchase screen answers once it has been
 * shown and left, {@link #PURCHASE_SCREEN_MILLIS} later.
 */
public final class BillingClient {

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** Purchases the store holds, by token. */
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    /** The store's catalogue, by product id. */
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static Function<String, String> nextFlowSigner;
    private static int orderCount;

    private static final long PURCHASE_SCREEN_MILLIS = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the next purchase screen ends paid. The signer turns the purchase's JSON text
     * into its signature, as the test's own key signs it.
     */
    public static synchronized void payNextFlowForTest(Function<String, String> signer) {
        nextFlowSigner = signer;
    }

    /** Test hook: the store sells productId (INAPP, or SUBS renewed monthly) at this price. */
    public static synchronized void putProductForTest(String productId, String productType, long priceAmountMicros, String currencyCode) {
        String price = String.format(Locale.US, "%s %.2f", currencyCode, priceAmountMicros / 1e6);
        ProductDetails product = ProductType.SUBS.equals(productType)
                ? new ProductDetails(productId, productType, productId, "", null, Collections.singletonList(
                        new ProductDetails.SubscriptionOfferDetails(productId + "-offer", new ProductDetails.PricingPhases(
                                Collections.singletonList(new ProductDetails.PricingPhase(price, priceAmountMicros, currencyCode, "P1M"))))))
                : new ProductDetails(productId, productType, productId, "",
                        new ProductDetails.OneTimePurchaseOfferDetails(price, priceAmountMicros, currencyCode), null);
        catalogue.put(productId, product);
    }

    /** Test hook: forgets every owned purchase, a pending paid screen and the catalogue. */
    public static synchronized void resetForTest() {
        owned.clear();
        catalogue.clear();
        nextFlowSigner = null;
    }

    /**
     * The context is ignored here, while the library binds to the Play Store service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Marks the client ready at once and always answers OK. The library instead reports the result
     * only after binding to the store service, and it may fail or call
     * onBillingServiceDisconnected later. This client never calls that.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The answers are fixed: SUBSCRIPTIONS is always OK and every other feature is
     * FEATURE_NOT_SUPPORTED, while the library asks the store on the device.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    /**
     * The activity and every offer token are ignored and nothing is drawn; only the first product
     * is sold. The library opens its purchase screen on the activity instead.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        Function<String, String> signer;
        synchronized (BillingClient.class) {
            signer = nextFlowSigner;
            nextFlowSigner = null;
        }
        if (signer == null) {
            mainHandler.postDelayed(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null), PURCHASE_SCREEN_MILLIS);
        } else {
            Owned purchase = new Owned(product, params, signer);
            synchronized (BillingClient.class) {
                owned.put(purchase.token, purchase);
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase.toPurchase());
            mainHandler.postDelayed(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases), PURCHASE_SCREEN_MILLIS);
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean found;
        synchronized (BillingClient.class) {
            found = owned.remove(params.purchaseToken) != null;
        }
        BillingResult result = result(found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Owned purchase;
        synchronized (BillingClient.class) {
            purchase = owned.get(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
        }
        BillingResult result = result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned purchase : owned.values()) {
                if (purchase.productType.equals(params.productType)) {
                    purchases.add(purchase.toPurchase());
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails found = catalogue.get(product.productId);
                if (found != null && found.getProductType().equals(product.productType)) {
                    details.add(found);
                }
            }
        }
        QueryProductDetailsResult queryResult = new QueryProductDetailsResult(details);
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), queryResult));
    }

    /**
     * Ignores the activity and params and always answers NO_ACTION_NEEDED, while the library may
     * show the user a message.
     */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener messageListener) {
        mainHandler.post(() -> messageListener.onInAppMessageResponse(
                new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED)));
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** A purchase the store holds; its JSON text is signed anew whenever it is handed out. */
    private static final class Owned {
        final String token = UUID.randomUUID().toString();
        final String productType;
        final JSONObject json = new JSONObject();
        final Function<String, String> signer;
        boolean acknowledged;

        Owned(ProductDetails product, BillingFlowParams params, Function<String, String> signer) {
            this.productType = product.getProductType();
            this.signer = signer;
            try {
                json.put("orderId", "GPA.STANDIN-" + (++orderCount));
                json.put("productIds", new JSONArray().put(product.getProductId()));
                json.put("purchaseToken", token);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 1);
                json.put("quantity", 1);
                json.put("autoRenewing", ProductType.SUBS.equals(productType));
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        Purchase toPurchase() {
            try {
                json.put("acknowledged", acknowledged);
                String text = json.toString();
                return new Purchase(text, signer.apply(text));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The argument is ignored and nothing is stored.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Does nothing here, while the library turns on reconnecting by itself.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no checks, while the library throws when no listener is set or pending
         * purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
