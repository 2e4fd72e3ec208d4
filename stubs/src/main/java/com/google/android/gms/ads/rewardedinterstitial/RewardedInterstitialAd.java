// Stand-in for the Google Mobile Ads SDK (AdMob): a rewarded interstitial, shown as a teal
// placeholder; the reward is earned when the user closes it.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenPlaceholderAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAds;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd extends FullScreenPlaceholderAd {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        load(context, adUnitId, request, new Factory<RewardedInterstitialAd>() {
            @Override
            public RewardedInterstitialAd create(String id) {
                return new RewardedInterstitialAd(id);
            }
        }, callback);
    }

    /**
     * Always the default one unit of "reward" in this stub. The real ad returns the reward set for
     * its ad unit.
     */
    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        showPlaceholder(activity, "AdMob rewarded interstitial", PlaceholderAds.COLOR_REWARDED_INTERSTITIAL, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(getRewardItem());
                }
            }
        });
    }
}
