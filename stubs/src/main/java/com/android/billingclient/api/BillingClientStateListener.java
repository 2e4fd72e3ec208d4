package com.android.billingclient.api;

/** Stand-in for Google Play Billing 8 (not served as a jar): connection listener. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
