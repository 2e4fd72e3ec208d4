/*
 * GravityEngine service as an IProvider: init with a callback, a support check, and general, pay
 * and ad-show events.
 */
package com.common.route.ge;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * GravityEngine statistics.
 */
public interface GravityEngineProvider extends IProvider {

    void initGe(Context context, InitializeCallBack iCallBack);

    boolean isSupportGravityEngine();

    void onEvent(String eventName, Map<String, Object> paramsMap);

    /**
     * The price is an int here but a float in onAdsShowEvent; the overload below adds ad type,
     * network and placement.
     */
    void onPayEvent(int priceMoney, String currencyType, String payChannel, String accountId, String orderId);

    void onPayEvent(int priceMoney, String currencyType, String payChannel, String accountId, String orderId, int extAdType, String adNetwork, String placement);

    void onAdsShowEvent(String accountId, String orderId, String network, int level, String placement, float priceMoney);
}
