// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial, shown as an orange placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenPlaceholderAd;

public class InterstitialAd extends FullScreenPlaceholderAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The context reaches the shared load, which ignores it, while the SDK needs it.
        load(context, adUnitId, request, new Factory<InterstitialAd>() {
            @Override
            public InterstitialAd create(String id) {
                return new InterstitialAd(id);
            }
        }, callback);
    }

    public void show(Activity activity) {
        showPlaceholder(activity, "AdMob interstitial", PlaceholderAd.INTERSTITIAL, null);
    }
}
