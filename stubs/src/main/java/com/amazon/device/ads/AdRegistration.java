// Stand-in for the Amazon Publisher Services (APS) SDK: registering the app key initializes the SDK at
// once.
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

public final class AdRegistration {
    private static AdRegistration instance;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null && !TextUtils.isEmpty(instance.appKey);
    }
}
