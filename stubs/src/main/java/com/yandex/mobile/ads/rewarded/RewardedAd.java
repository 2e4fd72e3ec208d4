// Stand-in for the Yandex Mobile Ads SDK: a loaded rewarded ad, shown once as a full-screen placeholder of one
// colour (adstandin.PlaceholderAd): shown and impression, a click per tap, then rewarded and dismissed when closed.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import adstandin.PlaceholderAd;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdInfo;

/**
 * Closing the placeholder always reports a reward before dismissal, while the Yandex SDK rewards
 * only when the user has earned it.
 */
public class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener listener;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdInfo getInfo() {
        return new AdInfo(adUnitId);
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            PlaceholderAd.post(() -> failShow("The ad has already been shown"));
            return;
        }
        shown = PlaceholderAd.showFullScreen(activity, "Yandex rewarded ad", PlaceholderAd.REWARDED, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onRewarded(new Reward());
            }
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
