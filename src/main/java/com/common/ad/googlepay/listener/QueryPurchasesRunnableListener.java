/*
 * Callback for a purchases query that receives the billing result and purchases, and reports
 * whether subscriptions are supported.
 */
package com.common.ad.googlepay.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface QueryPurchasesRunnableListener {
    void queryPurchasesFinished(BillingResult billingResult, List<Purchase> purchases);

    boolean subscriptionsSupported();
}
