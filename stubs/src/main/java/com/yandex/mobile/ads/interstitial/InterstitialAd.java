// Stand-in for the Yandex Mobile Ads SDK: a loaded interstitial ad, shown once as a full-screen placeholder of one
// colour (adstandin.PlaceholderAd): shown and impression, a click per tap, then dismissed when closed.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import adstandin.PlaceholderAd;
import com.yandex.mobile.ads.common.AdError;

public class InterstitialAd {
    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            PlaceholderAd.post(() -> failShow("The ad has already been shown"));
            return;
        }
        shown = PlaceholderAd.showFullScreen(activity, "Yandex interstitial ad", PlaceholderAd.INTERSTITIAL, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        if (!shown) {
            PlaceholderAd.post(() -> failShow("No activity to show the ad in"));
            return;
        }
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onAdShown();
            }
            if (listener != null) {
                listener.onAdImpression(null);
            }
        });
    }

    private void failShow(String reason) {
        if (listener != null) {
            listener.onAdFailedToShow(new AdError(reason));
        }
    }
}
