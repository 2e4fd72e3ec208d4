// Stand-in for AppLovin MAX's rewarded ad listener (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
