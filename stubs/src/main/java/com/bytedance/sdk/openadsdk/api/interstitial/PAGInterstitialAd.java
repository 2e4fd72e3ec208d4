// Stand-in for the Pangle SDK's interstitial ad (the SDK is not served by a registry here): a full-screen
// placeholder, see PAGAd.
package com.bytedance.sdk.openadsdk.api.interstitial;

import adstandin.PlaceholderAd;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGInterstitialAd extends PAGAd<PAGInterstitialAdInteractionListener> {
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(placementId, listener, new PAGInterstitialAd());
    }

    @Override
    protected String text() {
        return "Pangle interstitial";
    }

    @Override
    protected int color() {
        return PlaceholderAd.INTERSTITIAL;
    }
}
