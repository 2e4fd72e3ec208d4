/*
 * Performs the same three billing operations as the SkuDetails variant, written against the
 * ProductDetails-based Play Billing calls. A purchase is launched for one ProductDetails, with a
 * subscription offer token attached when the product is a subscription, and the launch outcome is
 * reported. Detail lookups build one query entry per product ID. Purchase queries chain an in-app
 * query and, when the listener supports subscriptions, a subscription query merged into the same
 * list. Only the log tag is stored, and every method receives its BillingClient.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayLogger;

import report.PayResultReporter;

import java.util.ArrayList;
import java.util.List;

public class GooglePayVersion6 implements IGooglePayVersion {
    /**
     * Read by the anonymous listeners through GooglePayVersion6.this, so callback log lines share
     * this tag.
     */
    private String TAG = "PayModule-PayManager-GooglePayVersion6";

    /**
     * productDetails must be a ProductDetails or the cast throws ClassCastException; its product
     * type decides how the single flow entry is built.
     */
    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity, String outTradeNo, Object productDetails, String profileId) {
        ProductDetails details = (ProductDetails) productDetails;
        PayLogger.log(this.TAG, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + details.toString());
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Subscriptions with offer details use the first offer's token; this expects the offer
        // list to hold at least one entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        if ("subs".equals(details.getProductType()) && details.getSubscriptionOfferDetails() != null) {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        } else {
            // In-app products, and subscriptions whose offer details are null, are sent without an
            // offer token.
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        }
        // The flow carries exactly one product entry, together with profileId and outTradeNo.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().niDy(profileId).CeVD(outTradeNo).setProductDetailsParamsList(productDetailsParamsList).build();
        // Recorded after the parameters are built but before the launch, so a failed launch still
        // counts as an attempt.
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(details.CeVD(), outTradeNo);
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A null result or a nonzero code means the purchase screen never opened: three failure
        // reports are sent and the method returns. Otherwise launch success and pay start are
        // reported; the purchase outcome itself is not known here.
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

    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> productIds, final ProductInfoListener productInfoListener) {
        // One query entry per ID, in list order, all sharing productType; an empty ID list yields
        // an empty product list.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().niDy(productId).CeVD(productType).build());
        }
        // The library's result and list go to productInfoListener unchanged, on the library's
        // callback thread.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                productInfoListener.onProductDetailsResponse(billingResult, productDetailsList);
            }
        });
    }

    @Override
    public void queryPurchases(final BillingClient billingClient, final QueryPurchasesRunnableListener queryPurchasesRunnableListener) {
        PayLogger.log(this.TAG, "开始查询已拥有商品 queryPurchases");
        // Start time for the elapsed-time log line written when the in-app query answers.
        final long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull final List<Purchase> purchases) {
                PayLogger.log(GooglePayVersion6.this.TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                // On this branch the in-app response code is not checked, and the listener later
                // gets the in-app billingResult.
                if (queryPurchasesRunnableListener.subscriptionsSupported()) {
                    PayLogger.log(GooglePayVersion6.this.TAG, "support subscriptions");
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subscriptionResult, @NonNull List<Purchase> subscriptionPurchases) {
                            // Only an OK subscription result merges and notifies; any other code
                            // is logged and the listener is not called for this query.
                            if (subscriptionResult.getResponseCode() == 0) {
                                // Appends onto the in-app list object itself, giving the listener
                                // one list with in-app entries first.
                                purchases.addAll(subscriptionPurchases);
                                PayLogger.log(GooglePayVersion6.this.TAG, "onQueryPurchasesFinished---1");
                                queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                                return;
                            }
                            Log.e(GooglePayVersion6.this.TAG, "Got an error response trying to query subscription purchases");
                        }
                    });
                } else {
                    int responseCode = billingResult.getResponseCode();
                    // Without subscription support the in-app code alone decides: OK passes the
                    // list on, and any other code is only logged.
                    if (responseCode == 0) {
                        PayLogger.log(GooglePayVersion6.this.TAG, "Skipped subscription purchases query since they are not supported");
                        PayLogger.log(GooglePayVersion6.this.TAG, "onQueryPurchasesFinished---2");
                        queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                    } else {
                        PayLogger.log(GooglePayVersion6.this.TAG, "queryPurchases() got an error response code: " + responseCode);
                    }
                }
            }
        });
    }
}
