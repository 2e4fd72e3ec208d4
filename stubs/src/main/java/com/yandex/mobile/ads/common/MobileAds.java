// Stand-in for the Yandex Mobile Ads SDK's entry point: initialization always completes (on the main
// looper); the logging and consent settings are kept.
package com.yandex.mobile.ads.common;

import android.content.Context;

import adstandin.PlaceholderAd;

public final class MobileAds {
    private static volatile boolean loggingEnabled;
    private static volatile boolean userConsent;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        PlaceholderAd.post(listener::onInitializationCompleted);
    }

    public static String getLibraryVersion() {
        return "stand-in";
    }

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
