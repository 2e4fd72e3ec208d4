/*
 * Applog service as an IProvider: init with a context, a user id, and events. These include a pay
 * purchase event with the order, method, product, count, currency, a success flag and the total.
 */
package com.common.route.applog;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Applog statistics.
 */
public interface ApplogProvider extends IProvider {

    void initApplog(Context context);

    void setUserId(String accountId);

    void registerPay(String registerType);

    void eventPayPurchase(String orderId, String paymentMethods, String productName, int num, String currencyType, boolean isSucc, float payTotal);

    void onEvent(String eventName, Map<String, Object> params);

    void keyBehaviors(String eventCode);

    void onEventNextDayStart(Context context);

    void onEventOnLineTimeNum(int onlineTime);

    void testEvents();
}
