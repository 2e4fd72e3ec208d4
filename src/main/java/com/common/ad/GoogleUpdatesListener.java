package com.common.ad;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What GooglePayHelper reports back: verified purchases, the billing setup, and consumptions.
 */
public interface GoogleUpdatesListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    void onBillingClientSetupFinished();

    void onInitFail();

    void onConsumeFinished(String token, BillingResult result);
}
