// Stand-in for the Dravivan ads SDK's event reports of its mediation adapters (load, show, click, init, by
// event code): kept in the log; nothing is sent.
package com.dravivan.sdk.ad.utils;

import android.util.Log;

public final class AdsUtil {
    private static final String TAG = "DravivanAdsUtil";

    private AdsUtil() {
    }

    public static void reportEventWithAdapter(String placementId, int event, int adType, String mediation) {
        Log.d(TAG, "event " + event + " ad type " + adType + " placement " + placementId + " via " + mediation);
    }

    public static void reportErrorEventWithAdapter(String placementId, int event, int adType, String mediation, String message) {
        Log.d(TAG, "event " + event + " ad type " + adType + " placement " + placementId + " via " + mediation + ": " + message);
    }

    public static void reportInitEventWithAdapter(int event, String mediation, String appKey, String message) {
        Log.d(TAG, "init event " + event + " app " + appKey + " via " + mediation + ": " + message);
    }
}
