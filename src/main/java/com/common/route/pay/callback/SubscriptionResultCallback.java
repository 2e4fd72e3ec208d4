/*
 * Receives a subscription's sku, order number, int state and expiry time.
 */
package com.common.route.pay.callback;

public interface SubscriptionResultCallback {

    void getSubscriptionResultCallBack(String sku, String orderNum, int subsState, String expiryTime);
}
