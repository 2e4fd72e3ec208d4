/*
 * Static helpers applied to AppLovin MAX ad objects. Each floor-price setter skips zero, negative
 * or null input; otherwise it multiplies the price by 1000, formats it and attaches it as an extra
 * parameter. The two auto-retry setters act only when AdConfigParser's cluster request rule holds.
 * They then set disable_auto_retries to "true" if any of four checks matches: the platform config
 * closes retries, the lifetime or daily show count for renewPosId reaches its limit in data, or
 * auto_retry in data is "1". getShowType folds a show count and a click flag into a small code.
 */
package com.jh.adapters;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.utils.NumUtil;

import java.util.HashMap;

public class MaxAdsManager {
    private static final String TAG = "MaxAdsManager";
    private static final String KEY_DISABLE_AUTO_RETRIES = "disable_auto_retries";
    private static final String KEY_AUTO_RETRY = "auto_retry";
    private static final String KEY_LIFETIME_AUTO_RETRY = "lifetime_auto_retry";
    private static final String KEY_DAILY_AUTO_RETRY = "daily_auto_retry";

    /**
     * Result ranges from 0 to 3. For example, adPlat 777 with onFullScreenShowNum 2 and
     * isClickThrough true gives 1 + 2 = 3. Platform 100 with the same inputs gives 0.
     */
    public static int getShowType(int adPlat, int onFullScreenShowNum, boolean isClickThrough) {
        int showType = 0;
        // Only for platforms 777 and 168: +1 when a full-screen show was counted, +2 on click-through.

        if (adPlat == 777 || adPlat == 168) {

            if (onFullScreenShowNum > 0) {
                showType++;
            }

            if (isClickThrough) {
                showType = showType + 2;
            }

        }
        return showType;
    }

    public static void setVideoBackFloorPriceToMax(MaxRewardedAd rewardedAd, double price) {
        if (price <= 0 || rewardedAd == null) {
            log(" setVideoBackFloorPriceToMax fail price <=0 or rewardedAd null ");
            return;
        }
        // Example: price 0.75 passes 750.0 to formatDecimal with the pattern "0". The other four
        // floor-price setters use the same key and the same scaling.
        rewardedAd.setExtraParameter("jC7Fp", ConfigValueParser.formatDecimal(price * 1000, "0"));
    }


    public static void setIntBackFloorPriceToMax(MaxInterstitialAd maxInterstitialAd, double price) {
        if (price <= 0 || maxInterstitialAd == null) {
            log(" setIntBackFloorPriceToMax fail price <=0 or maxInterstitialAd null ");
            return;
        }
        maxInterstitialAd.setExtraParameter("jC7Fp", ConfigValueParser.formatDecimal(price * 1000, "0"));

    }


    public static void setBannerBackFloorPriceToMax(MaxAdView bannerView, double price) {
        if (price <= 0 || bannerView == null) {
            log(" setBannerBackFloorPriceToMax fail price <=0 or bannerView null ");
            return;
        }
        bannerView.setExtraParameter("jC7Fp", ConfigValueParser.formatDecimal(price * 1000, "0"));

    }

    public static void setHotSplashBackFloorPriceToMax(MaxAppOpenAd maxAppOpenAd, double price) {
        if (price <= 0 || maxAppOpenAd == null) {
            log(" setHotSplashBackFloorPriceToMax fail price <=0 or maxAppOpenAd null ");
            return;
        }
        maxAppOpenAd.setExtraParameter("jC7Fp", ConfigValueParser.formatDecimal(price * 1000, "0"));
    }


    public static void setNativeBackFloorPriceToMax(MaxNativeAdLoader  maxNativeAdLoader, double price) {
        if (price <= 0 || maxNativeAdLoader == null) {
            log(" setNativeBackFloorPriceToMax fail price <=0 or maxNativeAdLoader null ");
            return;
        }
        maxNativeAdLoader.setExtraParameter("jC7Fp", ConfigValueParser.formatDecimal(price * 1000, "0"));

    }



    /**
     * Checks run in order; the first one that matches disables retries and returns. If none
     * matches, the ad is left as it is. Once the cluster rule holds, adPlatDistribConfig and
     * maxInterstitialAd are dereferenced, so both must be non-null.
     */
    public static void setInterstitialAutoRetry(int maxRequestP, HashMap<String, String> data, MaxInterstitialAd maxInterstitialAd, DAUAdPlatDistribConfig adPlatDistribConfig, String renewPosId) {
        if (!isClusterReqRule(maxRequestP, false)) {
            return;
        }

        if (adPlatDistribConfig.closeAutoRetry == 1) {
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (exceedShowLimitInLife(data, renewPosId)) {
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (exceedShowLimitInDay(data, renewPosId)) {
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (isCloseGlobalAutoRetry(data)) {
            setInterDisableRetry(maxInterstitialAd);
            return;
        }
    }

    /**
     * Same sequence as setInterstitialAutoRetry, except that the cluster rule is queried with
     * isVideo true and the parameter goes to the rewarded ad.
     */
    public static void setVideoAutoRetry(int maxRequestP, HashMap<String, String> data, MaxRewardedAd maxRewardedAd, DAUAdPlatDistribConfig adPlatDistribConfig, String renewPosId) {
        if (!isClusterReqRule(maxRequestP, true)) {
            return;
        }

        if (adPlatDistribConfig.closeAutoRetry == 1) {
            setVideoDisableRetry(maxRewardedAd);
            return;
        }

        if (exceedShowLimitInLife(data, renewPosId)) {
            setVideoDisableRetry(maxRewardedAd);
            return;
        }

        if (exceedShowLimitInDay(data, renewPosId)) {
            setVideoDisableRetry(maxRewardedAd);
            return;
        }

        if (isCloseGlobalAutoRetry(data)) {
            setVideoDisableRetry(maxRewardedAd);
            return;
        }
    }

    private static boolean exceedShowLimitInLife(HashMap<String, String> data, String renewPosId) {

        // A limit of 0 or less turns this check off. Example: lifetime_auto_retry "5" with a
        // lifetime show count of 5 for renewPosId returns true, while a count of 4 returns false.
        int maxAutoRetryConfig = ConfigValueParser.parseInt(data.get(KEY_LIFETIME_AUTO_RETRY), 0);
        if (maxAutoRetryConfig > 0) {
            int clusterRetryNumAllLife = NumUtil.getInstance().getClusterShowNumAllLife(renewPosId);
            if (clusterRetryNumAllLife >= maxAutoRetryConfig) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClusterReqRule(int maxRequestP, boolean isVideo) {
        boolean isClusterReqRule = AdConfigParser.getInstance().isClusterReqRule(maxRequestP, isVideo);
        return isClusterReqRule;
    }

    private static boolean exceedShowLimitInDay(HashMap<String, String> data, String renewPosId) {
        // Works like the lifetime check but uses the current day's show count. With
        // daily_auto_retry "3", a count of 3 or more disables retries.
        int maxAutoRetryConfig = ConfigValueParser.parseInt(data.get(KEY_DAILY_AUTO_RETRY), 0);
        if (maxAutoRetryConfig > 0) {
            int clusterRetryNumInDay = NumUtil.getInstance().getClusterShowNumInDay(renewPosId);
            if (clusterRetryNumInDay >= maxAutoRetryConfig) {
                return true;
            }
        }

        return false;
    }

    private static boolean isCloseGlobalAutoRetry(HashMap<String, String> data) {
        String maxAutoRetry = data.get(KEY_AUTO_RETRY);
        // Only the exact string "1" matches. A missing key yields null, and "1".equals(null) is
        // false, so retries stay enabled.
        if ("1".equals(maxAutoRetry)) {
            return true;
        }
        return false;
    }

    private static void setInterDisableRetry(MaxInterstitialAd maxInterstitialAd) {
        // Both disable helpers write the string "true" under the same key. No method in this class
        // ever sets it back.
        maxInterstitialAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES, "true");
    }

    private static void setVideoDisableRetry(MaxRewardedAd maxRewardedAd) {
        maxRewardedAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES, "true");
    }

    private static void log(String msg) {
    }

}
