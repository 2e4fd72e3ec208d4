package com.android.billingclient.api;

/** Stand-in for Google Play Billing 8 (not served as a jar): listener of the billing client. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
