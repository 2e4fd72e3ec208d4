// Stand-in for the Google Mobile Ads SDK (AdMob): a rewarded ad, shown as a purple placeholder. The
// reward is earned when the user closes it (the placeholder has no video to watch to the end).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenPlaceholderAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenPlaceholderAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(context, adUnitId, request, new Factory<RewardedAd>() {
            @Override
            public RewardedAd create(String id) {
                return new RewardedAd(id);
            }
        }, callback);
    }

    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        showPlaceholder(activity, "AdMob rewarded", PlaceholderAd.REWARDED, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(getRewardItem());
                }
            }
        });
    }
}
