/*
 * Adds Amazon bid data to ad requests made through two mediation paths: an AdMob request builder,
 * or AppLovin MAX banner, interstitial and rewarded objects. Each method reads config.amazonIds as
 * appKey,slotId, starts the Amazon SDK with the app key, and does its work only in the init
 * success callback. For AdMob, a bundle from DTBAdUtil is added to the builder as extras, chosen
 * by adzType. For MAX, an Amazon bid is loaded, and its response or error plus the slot id are set
 * as local extra parameters on the given ad object. Init failure changes nothing, and because all
 * changes happen in callbacks they can land after a method returns.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.admob_adapter.APSAdMobCustomVideoEvent;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.DAULogger;

public class AmazonManager {

    private static final String TAG = "AmazonManager  ";

    private AmazonManager() {
    }

    /**
     * Created lazily by getInstance, which checks for null both outside and inside a lock on the
     * class so only the first caller builds it.
     */
    private static AmazonManager instance;

    public static AmazonManager getInstance() {
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager();
                }
            }
        }
        return instance;
    }

    private void log(String content) {
        DAULogger.LogDByDebug(TAG + "---" + content);
    }

    /**
     * Nothing happens when amazonIds is empty; otherwise ids[0] starts the SDK and ids[1] is the
     * slot used in every bundle. The builder is changed only inside the init callback, so the
     * caller's request carries the extras only once that callback has run. unionId is added to
     * each bundle under the key "admobUnionId".
     */
    public void addAmazonBundle(final Context activity, final DAUAdzBaseConfig config, final AdRequest.Builder builder, String unionId) {
        if (!TextUtils.isEmpty(config.amazonIds)) {

            final String[] ids = config.amazonIds.split(",");
            AmazonInitManager.getInstance().initSDK(activity, ids[0], new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    // adzType 0 builds a 320x50 banner bundle, 1 an interstitial bundle, and 4 a
                    // video bundle; any other type adds nothing.
                    if (config.adzType == 0) {
                        //banner
                        log(" addAmazonBundle amazonIds: " + ids[1]);
                        Bundle mediationBundle = DTBAdUtil.createAdMobBannerRequestBundle(ids[1], 320, 50);
                        mediationBundle.putString("admobUnionId", unionId);
                        builder.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, mediationBundle)
                                .addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationBundle);
                    } else if (config.adzType == 1 ) {
                        //inter
                        log(" addAmazonBundle amazonIds: " + ids[1]);
                        Bundle mediationBundle = DTBAdUtil.createAdMobInterstitialRequestBundle(ids[1]);
                        mediationBundle.putString("admobUnionId", unionId);
                        builder.addCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class, mediationBundle)
                                .addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationBundle);
                    }else if(config.adzType == 4){
                        //video
                        log(" addAmazonBundle amazonIds: " + ids[1]);
                        Bundle mediationBundle = DTBAdUtil.createAdMobInterstitialRequestBundle(ids[1]);
                        mediationBundle.putString("admobUnionId", unionId);
                        // Video reuses the interstitial request bundle but registers it as network
                        // extras under the video event class, not as custom-event extras.
                        builder.addNetworkExtrasBundle(APSAdMobCustomVideoEvent.class, mediationBundle)
                                .addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationBundle);
                    }
                }

                @Override
                public void onInitFail(Object object) {

                }
            });

        }
    }


    /**
     * Loads an Amazon banner bid sized to MAX's standard banner and attaches its outcome to the
     * MAX banner view. The slot id is set under "amazon_ad_banner_slotid" whether the bid succeeds
     * or fails; a failure also sets "amazon_ad_error" and a success "amazon_ad_response".
     */
    public void addMaxAmazonBanner(final Context ctx, final DAUAdzBaseConfig config, final MaxAdView bannerAdView) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        final String[] ids = config.amazonIds.split(",");
        AmazonInitManager.getInstance().initSDK(ctx, ids[0], new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                AppLovinSdkUtils.Size rawSize = MaxAdFormat.BANNER.getSize();
                log( " Banner" + " passAmazonExtraParameterIntoBanner rawSize: " + rawSize.toString());
                // Width and height come from MaxAdFormat.BANNER, so the Amazon size tracks MAX's
                // own banner format rather than fixed numbers.
                DTBAdSize adSize = new DTBAdSize(rawSize.getWidth(), rawSize.getHeight(), ids[1]);

                // The request is tagged with the MAX ad network, unlike the custom mediation used
                // by the C2S adapters.
                DTBAdRequest loader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                loader.setSizes(adSize);
                loader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log( " Banner" + " passAmazonExtraParameterIntoBanner onFailure: " + adError.getMessage());
                            bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log( " Banner" + " passAmazonExtraParameterIntoBanner onSuccess: ");
                        if (dtbAdResponse != null) {
                            bannerAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", ids[1]);
                    }
                });
            }

            @Override
            public void onInitFail(Object object) {

            }
        });

    }

    /**
     * Loads an Amazon interstitial bid for slot ids[1] and attaches its outcome to the MAX
     * interstitial. The slot id always goes under "amazon_ad_inter_slotid", with the error or
     * response under the same keys the banner path uses.
     */
    public void addMaxAmazonInterstitial(final Context ctx, final DAUAdzBaseConfig config, final MaxInterstitialAd interstitialAd) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        final String[] ids = config.amazonIds.split(",");
        AmazonInitManager.getInstance().initSDK(ctx, ids[0], new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                DTBAdRequest loader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                DTBAdSize.DTBInterstitialAdSize interstitialSize = new DTBAdSize.DTBInterstitialAdSize(ids[1]);
                loader.setSizes(interstitialSize);
                loader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log( " Inter" + " passAmazonExtraParameterIntoInter onFailure: " + adError.getMessage());
                            interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log( " Inter" + " passAmazonExtraParameterIntoInter onSuccess: ");
                        if (dtbAdResponse != null) {
                            interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", ids[1]);
                    }
                });
            }

            @Override
            public void onInitFail(Object object) {

            }
        });

    }


    /**
     * Loads an Amazon video bid for slot ids[1] at a fixed 320x480 size and attaches its outcome
     * to the MAX rewarded ad. "amazon_ad_video_slotid" is set in both outcomes, alongside
     * "amazon_ad_error" on failure or "amazon_ad_response" on success.
     */
    public void addMaxAmazonVideo(final Context ctx, final DAUAdzBaseConfig config, final MaxRewardedAd rewardedAd) {
        if(TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        final String[] ids = config.amazonIds.split(",");
        AmazonInitManager.getInstance().initSDK(ctx, ids[0], new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                DTBAdRequest loader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                DTBAdSize.DTBVideo video = new DTBAdSize.DTBVideo(320, 480, ids[1]);
                loader.setSizes(video);
                loader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log( " Video" + " passAmazonExtraParameterIntoVideo onFailure: " + adError.getMessage());
                            rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        // The slot id is set even on failure, so the rewarded ad always receives
                        // it once the bid returns.
                        rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log( " Video" + " passAmazonExtraParameterIntoVideo onSuccess: ");
                        if (dtbAdResponse != null) {
                            rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", ids[1]);
                    }
                });
            }

            @Override
            public void onInitFail(Object object) {

            }
        });
    }
}
