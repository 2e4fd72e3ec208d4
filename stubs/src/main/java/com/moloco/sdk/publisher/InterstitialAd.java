// Stand-in for the Moloco SDK: an interstitial ad (see FullscreenAd).
package com.moloco.sdk.publisher;

import adstandin.PlaceholderAd;

public class InterstitialAd extends FullscreenAd<InterstitialAdShowListener> {
    InterstitialAd(String adUnitId) {
        super(adUnitId, "Moloco interstitial ad", PlaceholderAd.INTERSTITIAL);
    }
}
