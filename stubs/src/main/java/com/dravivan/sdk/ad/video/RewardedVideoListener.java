// Stand-in for the Dravivan ads SDK's rewarded video callbacks (see RewardedVideoAd); each does nothing unless
// overridden.
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.utils.error.Error;

public abstract class RewardedVideoListener {
    public void onRewardedVideoAdLoadSuccess(String placementId) {
    }

    public void onRewardedVideoAdLoadFailed(String placementId, Error error) {
    }

    public void onRewardedVideoAdShowed(String placementId) {
    }

    public void onRewardedVideoAdShowFailed(String placementId, Error error) {
    }

    public void onRewardedVideoAdStarted(String placementId) {
    }

    public void onRewardedVideoAdClicked(String placementId) {
    }

    public void onRewardedVideoAdCompleted(String placementId) {
    }

    public void onRewardedVideoAdRewarded(String placementId) {
    }

    public void onRewardedVideoAdClosed(String placementId) {
    }
}
