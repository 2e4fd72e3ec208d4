// Stand-in for the Pangle SDK's rewarded ad (the SDK is not served by a registry here): a full-screen
// placeholder, see PAGAd; closing it grants the reward before the dismissal.
package com.bytedance.sdk.openadsdk.api.reward;

import adstandin.PlaceholderAd;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGRewardedAd extends PAGAd<PAGRewardedAdInteractionListener> {
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(placementId, listener, new PAGRewardedAd());
    }

    @Override
    protected String text() {
        return "Pangle rewarded";
    }

    @Override
    protected int color() {
        return PlaceholderAd.REWARDED;
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
        }
    }
}
