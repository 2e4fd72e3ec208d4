/*
 * Drives Google Play Billing through the SkuDetails-based calls. It launches a purchase for one
 * SkuDetails and reports whether the launch worked, forwards SKU detail lookups to a
 * ProductInfoListener, and gathers owned purchases. Purchase queries run as a callback chain: the
 * in-app query answers first, then, if the listener reports subscription support, a subscription
 * query runs and its results are appended to the in-app list before the listener is told. Only the
 * log tag is stored; every method receives its BillingClient.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayLogger;

import report.PayResultReporter;

import java.util.List;

public class GooglePayVersion4 implements IGooglePayVersion {
    /**
     * Read by the anonymous listeners through GooglePayVersion4.this, so log lines written from
     * callbacks carry the same tag.
     */
    private String TAG = "PayModule-PayManager-GooglePayVersion4";

    /**
     * productDetails must be a SkuDetails, or the cast throws ClassCastException. The statistic is
     * recorded before the launch, so it counts attempts whether or not the flow opens. profileId
     * and outTradeNo go into the flow parameters alongside the SKU.
     */
    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity, String outTradeNo, Object productDetails, String profileId) {
        SkuDetails skuDetails = (SkuDetails) productDetails;
        PayLogger.log(TAG, "根据产品详情想谷歌发起购买 initiatePurchaseFlow() " + skuDetails.toString());
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(skuDetails.hp(), outTradeNo);
        BillingResult billingResult = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().niDy(profileId).CeVD(outTradeNo).setSkuDetails(skuDetails).build());
        // A null result or any code other than 0 (OK in Play Billing) counts as a failed launch:
        // three failure reports go out with the same message and the method returns. Success only
        // means the purchase screen was launched, not that anything was bought.
        if (billingResult == null || billingResult.getResponseCode() != 0) {
            PayResultReporter.reportLaunchBillingFlow(false, outTradeNo);
            PayResultReporter.reportLaunchBillingFlowResult(false, outTradeNo, PayResultReporter.LAUNCH_FAILED_MESSAGE);
            PayResultReporter.reportPayResult(false, outTradeNo, PayResultReporter.LAUNCH_FAILED_MESSAGE);
            return;
        }
        PayResultReporter.reportLaunchBillingFlow(true, outTradeNo);
        PayResultReporter.reportLaunchBillingFlowResult(true, outTradeNo, "");
        PayResultReporter.reportPayStart(outTradeNo);
    }

    /**
     * The ID list and product type go into the request unchanged. The library's result and list
     * reach productInfoListener unaltered, on whatever thread the library uses for its callback.
     */
    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> productIds, final ProductInfoListener productInfoListener) {
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(productIds).setType(productType);
        billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                productInfoListener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    @Override
    public void queryPurchases(final BillingClient billingClient, final QueryPurchasesRunnableListener queryPurchasesRunnableListener) {
        // Start time for the elapsed-time log line written when the in-app query answers.
        final long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull final List<Purchase> purchases) {
                PayLogger.log(GooglePayVersion4.this.TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                // On this branch the in-app response code is not checked, and the listener later
                // receives the in-app billingResult, not the subscription one.
                if (queryPurchasesRunnableListener.subscriptionsSupported()) {
                    PayLogger.log(GooglePayVersion4.this.TAG, "support subscriptions");
                    billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subscriptionResult, @NonNull List<Purchase> subscriptionPurchases) {
                            // Only an OK subscription result merges the lists and notifies the
                            // listener; any other code is logged and queryPurchasesFinished is not
                            // called for this query.
                            if (subscriptionResult.getResponseCode() == 0) {
                                // Appends onto the in-app list object itself, so the listener sees
                                // one combined list with in-app entries first.
                                purchases.addAll(subscriptionPurchases);
                                PayLogger.log(GooglePayVersion4.this.TAG, "onQueryPurchasesFinished---1");
                                queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                                return;
                            }
                            Log.e(GooglePayVersion4.this.TAG, "Got an error response trying to query subscription purchases");
                        }
                    });
                } else {
                    int responseCode = billingResult.getResponseCode();
                    // Without subscription support the in-app result alone decides: OK hands the
                    // list on, while any other code is only logged and the listener is not called.
                    if (responseCode == 0) {
                        PayLogger.log(GooglePayVersion4.this.TAG, "Skipped subscription purchases query since they are not supported");
                        PayLogger.log(GooglePayVersion4.this.TAG, "onQueryPurchasesFinished---2");
                        queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                    } else {
                        PayLogger.log(GooglePayVersion4.this.TAG, "queryPurchases() got an error response code: " + responseCode);
                    }
                }
            }
        });
    }
}
