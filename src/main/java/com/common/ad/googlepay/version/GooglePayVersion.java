/*
 * Wraps Play Billing calls for launching a purchase, listing owned purchases and fetching product
 * details, each acting on a BillingClient supplied by the caller. purchaseFlow turns a
 * ProductDetails into billing-flow params, records a statistic, launches the flow, and then closes
 * or advances PayPerformanceTracker phases depending on whether the launch succeeded.
 * queryPurchases first queries in-app purchases. When the listener reports subscription support,
 * it chains a subscription query and merges both lists before reporting. queryProductDetails
 * builds one product entry per id with a shared product type. Results reach the listeners through
 * library callbacks, never as return values.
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
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayLogger;

import java.util.ArrayList;
import java.util.List;

import app.pay.PayPerformanceTracker;

public class GooglePayVersion implements IGooglePayVersion {
    /**
     * Log tag used by every log call in this class.
     */
    private String TAG = "PayModule-PayManager-GooglePayVersion6";


    /**
     * 开启支付
     *
     * @param billingClient
     * @param activity
     * @param applicationUserName
     * @param productInfoObj
     * @param applicationDeveloperPayload
     */
    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity, String applicationUserName, Object productInfoObj, String applicationDeveloperPayload) {
        // The caller must pass a ProductDetails; any other object type throws ClassCastException
        // here.
        ProductDetails productDetails = (ProductDetails) productInfoObj;
        PayLogger.LogD(TAG, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + productDetails.toString());
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Subscriptions need an offer token. When the type is "subs" and offer details exist, the
        // first offer's token is used. Every other product, such as an "inapp" item, is sent
        // without a token.
        if("subs".equals(productDetails.getProductType())&& productDetails.getSubscriptionOfferDetails() != null){
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            // for One-time products, don't need to set offer token.
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build());
        }else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build());
        }
        // The developer payload goes into the account-id field and the user name into the
        // profile-id field. Swapping these changes what each purchase carries back.
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(applicationDeveloperPayload)
                        .setObfuscatedProfileId(applicationUserName)
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        // The statistic is recorded before launching, so it counts attempts whether or not the
        // flow opens.
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(productDetails.getProductId(), applicationUserName);
        // launchBillingFlow only reports whether the purchase UI started. The purchase outcome
        // arrives later through the client's purchases-updated listener.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // Response code 0 is BillingResponseCode.OK; a null result is treated the same as a
        // failure.
        if (billingResult != null && billingResult.getResponseCode() == 0) {
            PayPerformanceTracker.endCallPaySdkApi(true, applicationUserName);
            PayPerformanceTracker.endBeforePay(true, applicationUserName, "");
            // On success, the pre-payment phase ends and timing of the payment result begins for
            // this user.
            PayPerformanceTracker.beginPayResult(applicationUserName);
        } else {
            PayPerformanceTracker.endCallPaySdkApi(false, applicationUserName);
            PayPerformanceTracker.endBeforePay(false, applicationUserName, PayPerformanceTracker.errorMessage);
            // On failure, the whole scene is ended at once, using the tracker's shared
            // errorMessage as the reason.
            PayPerformanceTracker.endAllScene(false, applicationUserName, PayPerformanceTracker.errorMessage);
        }
    }

    /**
     * 查询历史订单
     *
     * @param billingClient
     * @param queryPurchasesRunnableListener
     */
    @Override
    public void queryPurchases(BillingClient billingClient, QueryPurchasesRunnableListener queryPurchasesRunnableListener) {
        PayLogger.LogD(TAG, "开始查询已拥有商品 queryPurchases");
        // Start time, captured for the elapsed-time log in the first callback.
        long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        PayLogger.LogD(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                        // Subscription support is checked before the in-app response code. With
                        // support, the in-app code is not examined here, and the combined list is
                        // reported with the in-app BillingResult.
                        if (queryPurchasesRunnableListener.subscriptionsSupported()) {
                            PayLogger.LogD(TAG, "support subscriptions");
                            // Check for subscriptions if supported by the client
                            // If subscriptions are supported, then also query for subscriptions
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> subsList) {
                                            if (subsResult.getResponseCode() == 0) {
                                                // Subscription purchases are appended after the
                                                // in-app ones, so the listener gets one list with
                                                // in-app entries first.
                                                list.addAll(subsList);
                                                PayLogger.LogD(TAG, "onQueryPurchasesFinished---1");
                                                queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, list);
                                            } else {
                                                // On a subscription query error, this only logs and
                                                // the listener is not called.
                                                Log.e(TAG, "Got an error response trying to query subscription purchases");
                                            }
                                        }
                                    });
                        } else if (billingResult.getResponseCode() == 0) {
                            PayLogger.LogD(TAG, "Skipped subscription purchases query since they are not supported");
                            PayLogger.LogD(TAG, "onQueryPurchasesFinished---2");
                            queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, list);
                        } else {
                            // Without subscription support, a failed in-app query is only logged
                            // and the listener is not called.
                            PayLogger.LogD(TAG, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                        }
                    }
                });
    }

    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> productList, ProductInfoListener productInfoListener) {
        // Every id is paired with the same productType, so a single call cannot mix in-app and
        // subscription products.
        List<QueryProductDetailsParams.Product> productArrayList = new ArrayList<>();
        for (String productId : productList) {
            productArrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productArrayList).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsResult) {
                // Only the product details list is taken from QueryProductDetailsResult; the
                // BillingResult is passed through unchanged.
                productInfoListener.onProductDetailsResponse(billingResult, productDetailsResult.getProductDetailsList());
            }
        });
    }
}
