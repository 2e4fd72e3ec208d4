/*
 * Receives an order id and a JSON string of purchase data.
 */
package com.common.route.externalpurchase.callback;

public interface ExternalPurchaseCallback {

    void onExternalPurchaseSuccessCallBack(String orderId, String googlePlayDataJsonStr);
}
