// Stand-in for the Vungle SDK's entry point: init always succeeds (on the main looper); the bidding token
// names the app, for the bid server stand-in.
package com.vungle.ads;

import android.content.Context;

import adstandin.PlaceholderAd;

public final class VungleAds {
    private static volatile String appId;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        VungleAds.appId = appId;
        PlaceholderAd.post(listener::onSuccess);
    }

    public static String getBiddingToken(Context context) {
        return "vungle:" + appId + ":" + context.getPackageName();
    }
}
