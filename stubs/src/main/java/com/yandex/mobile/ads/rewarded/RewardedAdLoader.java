// Stand-in for the Yandex Mobile Ads SDK: loads a placeholder rewarded ad (see adstandin.PlaceholderAd); the
// result reaches the load listener on the main looper, a failure when the ad unit id is empty.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        final RewardedAdLoadListener target = listener;
        PlaceholderAd.post(() -> {
            if (target == null) {
                return;
            }
            if (TextUtils.isEmpty(configuration.getAdUnitId())) {
                target.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is empty"));
            } else {
                target.onAdLoaded(new RewardedAd(configuration.getAdUnitId()));
            }
        });
    }
}
