// Stand-in for the Vungle SDK: an interstitial ad (see BaseFullscreenAd).
package com.vungle.ads;

import android.content.Context;

import adstandin.PlaceholderAd;

public class InterstitialAd extends BaseFullscreenAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, "Vungle interstitial ad", PlaceholderAd.INTERSTITIAL);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }
}
