/*
 * Lets billing code start a purchase, query purchases and query product details through one
 * interface, with each implementation holding the calls for its billing library version. Every
 * method takes the BillingClient to use. The two queries report back through listeners.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;

import java.util.List;

/**
 * The calls to the billing library that change between its versions.
 */
public interface IGooglePayVersion {
    void purchaseFlow(BillingClient billingClient, Activity activity, String applicationUserName, Object productInfoObj, String applicationDeveloperPayload);

    void queryPurchases(BillingClient billingClient, QueryPurchasesRunnableListener queryPurchasesRunnableListener);

    void queryProductDetails(BillingClient billingClient, String productType, List<String> productList, ProductInfoListener productInfoListener);
}
