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

import java.lang.ref.WeakReference;

public final class DravivanAds {
    private static volatile boolean initialized;
    private static volatile boolean gdprConsent;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private DravivanAds() {
    }

    public static void init(Activity activity, final InitConfiguration config, final InitCallback callback) {
        DravivanAds.activity = new WeakReference<>(activity);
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

    /** The activity the SDK was started with, over which full-screen ads show. */
    public static Activity getActivity() {
        return activity.get();
    }

    public static String getSDKVersion() {
        return "stand-in";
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
