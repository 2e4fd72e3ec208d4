// Stand-in for the Dravivan (Zmaticoo) ads SDK's interstitials, driven by placement id (see
// com.dravivan.sdk.core.PlacementAds): a green placeholder that reports the display, a tap as a click, and the close.
package com.dravivan.sdk.ad.interstitial;

import com.dravivan.sdk.core.PlacementAds;

import adstandin.PlaceholderAd;

import java.util.Map;

public final class InterstitialAd {
    private static final PlacementAds<InterstitialAdListener> ADS = new PlacementAds<>(new InterstitialAdListener() {
    });

    private InterstitialAd() {
    }

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        ADS.setListener(placementId, listener);
    }

    /** Extras of the placement's loads (e.g. the mediation's name); the placeholder needs none. */
    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
    }

    public static void loadAd(String id) {
        ADS.load(id, () -> ADS.listener(id).onAdLoadSuccess(id), error -> ADS.listener(id).onAdLoadFailed(id, error));
    }

    public static void showAd(String id) {
        ADS.show(id, "Zmaticoo interstitial", PlaceholderAd.INTERSTITIAL,
                () -> ADS.listener(id).onAdDisplayed(id),
                () -> ADS.listener(id).onAdClicked(id),
                () -> ADS.listener(id).onAdClosed(id),
                error -> ADS.listener(id).onAdDisplayFailed(id, error));
    }
}
