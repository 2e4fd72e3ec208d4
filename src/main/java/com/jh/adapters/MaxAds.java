package com.jh.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.utils.DAULogger;

/**
 * Holds one MAX interstitial or rewarded ad cached under adsKey, the MAX twin of IronSourceAds. It
 * takes over the ad's listener, and removes itself from MaxAdsInstance on load failure or when the
 * deadline passes without a result. The creative id that MAX generates meanwhile is kept and handed
 * to the adapter that takes the ad.
 */
public class MaxAds implements MaxAdReviewListener {
    private final String TAG = "MaxAds ";
    /**
     * 50 000 ms from construction for a load result to arrive.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAd adInfo;
    private String adsKey = "";
    private boolean isLoadAds;
    private boolean isDeadLine;
    private double startRotaRequestTime;
    private String creativeId;
    private MaxAdReviewListener maxAdReviewListener;

    public MaxAds(@NonNull String adsKey, MaxInterstitialAd interstitialAd) {
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Inter MaxAds adsKey " + adsKey);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setListener(cacheListener);
    }

    public MaxAds(@NonNull String adsKey, MaxRewardedAd rewardedAd) {
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Video MaxAds adsKey " + adsKey);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.rewardedAd = rewardedAd;
        this.rewardedAd.setListener(cacheListener);
    }

    private final MaxRewardedAdListener cacheListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded " + ad);
            if (isDeadLine) {
                return;
            }
            removeDeadLineTimeOutRunnable();
            if (ad == null) {
                MaxAdsInstance.removeMaxAds(adsKey);
                return;
            }
            adInfo = ad;
            isLoadAds = true;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(" onAdLoadFailed " + error);
            if (isDeadLine) {
                return;
            }
            removeDeadLineTimeOutRunnable();
            isLoadAds = false;
            MaxAdsInstance.removeMaxAds(adsKey);
            destroyAds();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }
    };

    /**
     * Sets isDeadLine first so callbacks arriving later return early, then drops the cache entry
     * and destroys the interstitial and drops both ads.
     */
    private final Runnable deadLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deadLineTimeOutRunnable");
            isDeadLine = true;
            MaxAdsInstance.removeMaxAds(adsKey);
            destroyAds();
        }
    };

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deadLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    private void removeDeadLineTimeOutRunnable() {
        handler.removeCallbacks(deadLineTimeOutRunnable);
    }

    private void destroyAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The rewarded ad is MAX's one instance for its ad unit, which the next load of that unit
        // gets again from getInstance, so it is only dropped.
        rewardedAd = null;
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    public void setMaxAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.maxAdReviewListener = maxAdReviewListener;
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    private void log(String message) {
        DAULogger.LogDByDebug(TAG + message);
    }
}
