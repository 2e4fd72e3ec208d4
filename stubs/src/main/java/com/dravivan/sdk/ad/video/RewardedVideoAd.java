// Stand-in for the Dravivan (Zmaticoo) ads SDK's rewarded videos, driven by placement id (see
// com.dravivan.sdk.core.PlacementAds): a purple placeholder that reports the show and the video's start, a tap
// as a click, and on close the completion, the reward and the close.
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.core.PlacementAds;

import adstandin.PlaceholderAd;

import java.util.Map;

public final class RewardedVideoAd {
    private static final PlacementAds<RewardedVideoListener> ADS = new PlacementAds<>(new RewardedVideoListener() {
    });

    private RewardedVideoAd() {
    }

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        ADS.setListener(placementId, listener);
    }

    /** Extras of the placement's loads (e.g. the mediation's name); the placeholder needs none. */
    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
    }

    public static void loadAd(String id) {
        ADS.load(id, () -> ADS.listener(id).onRewardedVideoAdLoadSuccess(id),
                error -> ADS.listener(id).onRewardedVideoAdLoadFailed(id, error));
    }

    public static void showAd(String id) {
        ADS.show(id, "Zmaticoo rewarded", PlaceholderAd.REWARDED,
                () -> {
                    ADS.listener(id).onRewardedVideoAdShowed(id);
                    ADS.listener(id).onRewardedVideoAdStarted(id);
                },
                () -> ADS.listener(id).onRewardedVideoAdClicked(id),
                () -> {
                    ADS.listener(id).onRewardedVideoAdCompleted(id);
                    ADS.listener(id).onRewardedVideoAdRewarded(id);
                    ADS.listener(id).onRewardedVideoAdClosed(id);
                },
                error -> ADS.listener(id).onRewardedVideoAdShowFailed(id, error));
    }
}
