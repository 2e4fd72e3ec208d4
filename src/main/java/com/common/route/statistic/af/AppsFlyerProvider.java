/*
 * Declares the AppsFlyer hooks: initSDK with an Application and a delayReport flag, a manual
 * session start, named events with or without a value map, and next-day and online-time events.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * AppsFlyer statistics.
 */
public interface AppsFlyerProvider extends IProvider {

    void initSDK(Application application, boolean delayReport);

    void manualStartLogSession();

    void onEvent(Context ctx, String eventName);

    void onEvent(Context ctx, String eventName, Map<String, Object> valueMap);

    void onEventNextDayStart(Context ctx);

    void onEventOnLineTimeNum(int levelOfTime);
}
