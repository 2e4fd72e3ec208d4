// Stand-in for the Meta Audience Network SDK's rewarded video callbacks (see AudienceNetworkAds).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
