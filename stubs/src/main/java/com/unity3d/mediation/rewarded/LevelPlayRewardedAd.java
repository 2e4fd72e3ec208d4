// Stand-in for the ironSource LevelPlay SDK's rewarded ad (the SDK is not served by a registry here): a load wins a plain
// placeholder once LevelPlay is initialized; showAd puts it full screen over the activity (purple),
// reports the impression, a tap as a click, and on close the reward, then the close.
package com.unity3d.mediation.rewarded;

import android.app.Activity;

import adstandin.PlaceholderAd;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private final Config config;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayRewardedAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                LevelPlayAdError error = LevelPlay.loadError(adUnitId);
                if (error != null) {
                    listener.onAdLoadFailed(error);
                    return;
                }
                loaded = LevelPlay.win(adUnitId, "REWARDED", config.bidFloor);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void showAd(final Activity activity) {
        final LevelPlayAdInfo shown = loaded;
        loaded = null;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (shown == null || !PlaceholderAd.showFullScreen(activity, "ironSource rewarded", PlaceholderAd.REWARDED, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(shown);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The reward here is always one unit named "reward", whereas the LevelPlay
                        // SDK reports the reward set for the ad unit.
                        listener.onAdRewarded(new LevelPlayReward("reward", 1), shown);
                        listener.onAdClosed(shown);
                    }
                })) {
                    listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ad to show"), shown);
                    return;
                }
                listener.onAdDisplayed(shown);
                LevelPlay.impression(shown);
            }
        });
    }

    public static class Config {
        final double bidFloor;

        private Config(double bidFloor) {
            this.bidFloor = bidFloor;
        }

        public static class Builder {
            private double bidFloor;

            public Builder setBidFloor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(bidFloor);
            }
        }
    }
}
