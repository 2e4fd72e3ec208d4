// Stand-in for the Pangle SDK's app-open ad (the SDK is not served by a registry here): a full-screen
// placeholder, see PAGAd.
package com.bytedance.sdk.openadsdk.api.open;

import adstandin.PlaceholderAd;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGAppOpenAd extends PAGAd<PAGAppOpenAdInteractionListener> {
    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        load(placementId, listener, new PAGAppOpenAd());
    }

    @Override
    protected String text() {
        return "Pangle app-open";
    }

    @Override
    protected int color() {
        return PlaceholderAd.INTERSTITIAL;
    }
}
