// Stand-in for the Unity Ads SDK's entry point (the SDK is not served by a registry here): init answers success
// on the main looper, and fails on an empty game id.
package com.unity3d.ads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private UnityAds() {
    }

    public static void initialize(Context context, final String gameId, final IUnityAdsInitializationListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(gameId)) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
                } else {
                    listener.onInitializationComplete();
                }
            }
        });
    }
}
