// Stand-in for the Moloco SDK: a rewarded ad (see FullscreenAd); its video starts once shown, and closing it
// completes the video and earns the reward before it is hidden.
package com.moloco.sdk.publisher;

import adstandin.PlaceholderAd;

public class RewardedInterstitialAd extends FullscreenAd<RewardedInterstitialAdShowListener> {
    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId, "Moloco rewarded ad", PlaceholderAd.REWARDED);
    }

    @Override
    void started(MolocoAd ad) {
        super.started(ad);
        tell(l -> l.onRewardedVideoStarted(ad));
    }

    @Override
    void hidden(MolocoAd ad) {
        tell(l -> l.onRewardedVideoCompleted(ad));
        tell(l -> l.onUserRewarded(ad));
        super.hidden(ad);
    }
}
