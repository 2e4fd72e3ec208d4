// Stand-in for the Fyber Marketplace SDK's entry point (the SDK is not served by a registry here): init answers
// success on the main looper; the consent and COPPA settings are kept.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

import adstandin.PlaceholderAd;

public final class InneractiveAdManager {
    private static volatile Boolean gdprConsent;
    private static volatile boolean coppa;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, final OnFyberMarketplaceInitializedListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
                }
            }
        });
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }
}
