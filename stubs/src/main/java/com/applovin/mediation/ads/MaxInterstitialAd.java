// Stand-in for AppLovin MAX's interstitial ad (the SDK is not served by a registry here): the
// placeholder, see PlaceholderFullscreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

import adstandin.PlaceholderAd;
import com.applovin.impl.PlaceholderFullscreenAd;
import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends PlaceholderFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, PlaceholderAd.INTERSTITIAL);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
