/*
 * Wraps one LevelPlay interstitial or rewarded ad and records whether it loaded, along with its
 * latest ad info. The entry is kept under adsKey in IronSourceAdsInstance. Each constructor starts
 * a 50-second deadline on the main looper and attaches a listener. A load or info callback cancels
 * the deadline and stores the info; a load failure cancels it and removes the entry. If the
 * deadline fires first, isDeadLine is set, the entry is removed, the ad references are dropped,
 * and later load callbacks are ignored.
 */
package com.jh.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jh.utils.DAULogger;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class IronSourceAds {
    private final String TAG = "IronSourceAds ";
    private LevelPlayInterstitialAd levelPlayInterstitialAd;
    private LevelPlayRewardedAd levelPlayRewardedAd;
    private LevelPlayAdInfo levelPlayAdInfo;
    /**
     * 50 * 1000 = 50,000 ms, the time allowed for a load result.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    /**
     * Bound to the main looper, so the deadline runnable runs on the main thread.
     */
    private Handler handler;
    private String adsKey = "";
    private boolean isLoadAds;
    /**
     * Set from currentTimeMillis at construction and stored as a double; callers can replace it
     * through the setter.
     */
    private double startRotaRequestTime;
    /**
     * Set only by the deadline runnable and never reset. Once true, every load, info and failure
     * callback returns early.
     */
    private boolean isDeadLine;

    public IronSourceAds(@NonNull String adsKey, LevelPlayInterstitialAd levelPlayInterstitialAd) {
        handler = new Handler(Looper.getMainLooper());
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Inter timeOut IronSourceAds  adsKey " + adsKey + " LevelPlayInterstitialAd：" + levelPlayInterstitialAd);
        // The deadline is posted before the listener is attached, so the 50 s count starts at
        // construction.
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayInterstitialAd = levelPlayInterstitialAd;
        this.levelPlayInterstitialAd.setListener(levelPlayInterstitialAdListener);
    }

    public IronSourceAds(@NonNull String adsKey, LevelPlayRewardedAd levelPlayRewardedAd) {
        handler = new Handler(Looper.getMainLooper());
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Video timeOut IronSourceAds  adsKey " + adsKey + " levelPlayRewardedAd：" + levelPlayRewardedAd
        );
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayRewardedAd = levelPlayRewardedAd;
        this.levelPlayRewardedAd.setListener(levelPlayRewardedAdListener);
    }

    LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" Inter onAdInfoChanged adInfo " + levelPlayAdInfo);
            // Info changes after a load also go through onAdCache, which replaces the stored info.
            if (isDeadLine) {
                return;
            }
            onAdCache(levelPlayAdInfo);
        }
        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" Inter onAdLoaded adInfo " + levelPlayAdInfo);
            if (isDeadLine) {
                return;
            }
            onAdCache(levelPlayAdInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            if (isDeadLine) {
                return;
            }
            onAdCacheFail();
        }

        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayed");
        }
    };

    LevelPlayRewardedAdListener levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" Video onAdInfoChanged adInfo " + levelPlayAdInfo);
            if (isDeadLine) {
                return;
            }
            onAdCache(levelPlayAdInfo);
        }

        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo levelPlayAdInfo) {

        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" Video onAdLoaded adInfo " + levelPlayAdInfo);
            if (isDeadLine) {
                return;
            }
            onAdCache(levelPlayAdInfo);
        }


        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            if (isDeadLine) {
                return;
            }
            onAdCacheFail();
        }
    };

    private void removeCacheInstance() {
        log(" removeCacheInstance ");
        IronSourceAdsInstance.removeIronSourceAds(adsKey);
    }

    /**
     * Sets the flag first so callbacks arriving afterwards are ignored, then removes the entry and
     * drops the ads so the getters return null.
     */
    private Runnable deanLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deanLineTimeOutRunnable");
            isDeadLine = true;
            removeCacheInstance();
            finishAds();
        }
    };



    private void finishAds() {
        log("finishAds");
        if (levelPlayInterstitialAd != null) {
            levelPlayInterstitialAd = null;
        }
        if (levelPlayRewardedAd != null) {
            levelPlayRewardedAd = null;
        }
    }

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    /**
     * removeCallbacks cancels the pending deadline, and does nothing if the deadline has already
     * run.
     */
    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    private void onAdCache(LevelPlayAdInfo levelPlayAdInfo) {
        log("onAdCache adInfo " + levelPlayAdInfo);
        // The deadline is cancelled first, so a loaded ad is not removed when the 50 s pass.
        removeDeadLineTimeOutRunnable();
        // Null info removes the entry but leaves isLoadAds and the stored info as they were.
        if (levelPlayAdInfo == null) {
            removeCacheInstance();
            return;
        }
        this.levelPlayAdInfo = levelPlayAdInfo;
        isLoadAds = true;
    }

    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        // A failure clears the loaded flag even if an earlier callback had set it.
        isLoadAds = false;
        removeCacheInstance();
    }

    protected LevelPlayInterstitialAd getInterstitialAd() {
        return this.levelPlayInterstitialAd;
    }

    protected LevelPlayRewardedAd getVideoAd() {
        return this.levelPlayRewardedAd;
    }

    protected LevelPlayAdInfo getAdInfo() {
        return this.levelPlayAdInfo;
    }


    /**
     * True after a callback with non-null info, until a later load failure.
     */
    protected boolean isLoadAds() {
        return this.isLoadAds;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    private void log(String message) {
        DAULogger.LogDByDebug(TAG + message);
    }

}
