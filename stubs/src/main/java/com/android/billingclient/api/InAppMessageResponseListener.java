package com.android.billingclient.api;

/** Stand-in for Google Play Billing 8 (not served as a jar): listener of the billing client. */
public interface InAppMessageResponseListener {
    void onInAppMessageResponse(InAppMessageResult inAppMessageResult);
}
