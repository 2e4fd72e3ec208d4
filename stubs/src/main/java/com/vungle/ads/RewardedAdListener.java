// Stand-in for the Vungle SDK: the events of a rewarded ad; the reward comes before the end.
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd baseAd);
}
