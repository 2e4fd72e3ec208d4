// Stand-in for the ironSource LevelPlay SDK's interstitial (the SDK is not served by a registry here): a load wins a plain
// placeholder once LevelPlay is initialized; showAd puts it full screen over the activity (green),
// reports the impression, a tap as a click, and the close.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import adstandin.PlaceholderAd;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stands in for the LevelPlay interstitial with no ad server: once LevelPlay is initialized and
 * the ad unit id is non-empty, every load succeeds, whereas the real SDK requests an ad and can
 * fail.
 */
public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final Config config;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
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
                // Unlike the real SDK's auction, revenue comes from the bid floor alone: a floor
                // of 2.5 per thousand gives 0.0025, and no floor gives 0.001.
                loaded = LevelPlay.win(adUnitId, "INTERSTITIAL", config.bidFloor);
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
                if (shown == null || !PlaceholderAd.showFullScreen(activity, "ironSource interstitial", PlaceholderAd.INTERSTITIAL, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(shown);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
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
