// Stand-in for the Dravivan (Zmaticoo) ads SDK (not served by a registry here; the real SDK cannot run on this
// host): init answers success on the main looper (an error on an empty app key); banners load a plain
// placeholder (see BannerAd); the bidding token is made from the placement and the request time.
package com.dravivan.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.utils.error.InternalError;

import adstandin.PlaceholderAd;

public final class DravivanAds {
    private static volatile boolean initialized;
    private static volatile boolean gdprConsent;

    private DravivanAds() {
    }

    public static void init(Activity activity, final InitConfiguration config, final InitCallback callback) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getAppKey())) {
                    if (callback != null) {
                        callback.onError(new InternalError(1, "empty app key"));
                    }
                    return;
                }
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static String getBiddingToken(String placementId, long time) {
        if (!initialized || TextUtils.isEmpty(placementId)) {
            return "";
        }
        String raw = placementId + ":" + time;
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }
}
