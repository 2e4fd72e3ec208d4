// Stand-in for the Moloco SDK: the events of a shown rewarded ad; the video starts after the show, and it
// completes and rewards before the ad is hidden.
package com.moloco.sdk.publisher;

public interface RewardedInterstitialAdShowListener extends AdShowListener {
    void onRewardedVideoStarted(MolocoAd molocoAd);

    void onRewardedVideoCompleted(MolocoAd molocoAd);

    void onUserRewarded(MolocoAd molocoAd);
}
