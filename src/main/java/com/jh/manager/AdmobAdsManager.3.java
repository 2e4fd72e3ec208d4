package com.jh.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.ads.config.AdEventNames;
import app.appsflyer.StatisticFilter;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.StatisticUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.report.ReportManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.HashMap;

/**
 * Drives AdMob interstitials for two independent slots, the regular one and the game-play one.
 * Each slot keeps its own ad, adapter name, config, timeout runnable and loaded flag, while the
 * handler and the creative-id map are shared.
 */
public class AdmobAdsManager extends BaseAdsManager {

    /**
     * A loaded ad whose mediation adapter class equals this name was served by AdMob itself. Only
     * those ads get the request, show, click and show-error reports below, and only their price
     * goes through reportPrice. Ads from other adapters get only the rota and platform-back
     * reports.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener;
    Runnable bannerRefreshRunnable;
    private static int platformId = 108;

    //Inters
    private InterstitialAd mInterstitialAd = null;
    private String mIntersLoadName;
    private Handler mHandler;
    private Runnable InterTimeDownRunnable;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private boolean mInterload = false;

    //InterstitialGamePlay
    private InterstitialAd mInterstitialAdGamePlay = null;
    private String mGamePlayIntersLoadName;
    private Runnable InterTimeDownRunnableGamePlay;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;
    private boolean mInterGamePlayload = false;

    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    /**
     * Keyed by slot config, holding the response id of the last ad loaded for that config. Each
     * load overwrites the previous entry.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

    private RelativeLayout parentLayout;

    private boolean isBannerPausedOrDestroy;

    /**
     * Set once when the manager is created, in milliseconds, and passed as the start time to the
     * request success, fail and error reports.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();

    /**
     * Builds the load callback for the regular slot. Its inner listeners read
     * mDAUInterstitialConfig and mIntersLoadName when they fire, not when the ad loaded, so
     * replacing those fields later changes what an earlier ad reports.
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(DAUInterstitialListener listener) {
        return new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Cancel the load timeout first so it cannot fire after the ad has already
                // arrived.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = interstitialAd;
                // Reset before reading the response, so an ad without response info never inherits
                // the previous ad's adapter name. With an empty name it is then treated as not
                // served by AdMob.
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Interstitial Loaded" + " name : " + mIntersLoadName);
                mInterload = true;
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                //广告发起统计
                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue != null) {
                            // Revenue arrives in micros. Dividing by 1,000,000 gives the currency
                            // amount, e.g. 1,250,000 micros becomes 1.25.
                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUInterstitialConfig.adzCode, mIntersLoadName);
                            adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                            adsRevenueBean.setRotaMessage( mDAUInterstitialConfig.setId,
                                    mDAUInterstitialConfig.flowGroupId,
                                    mDAUInterstitialConfig.rotaId );
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                adsRevenueBean.setCreativeId(getCreative(mDAUInterstitialConfig));
                            }
                            // The revenue bean is built and checked against the slot's price
                            // filter even when the value is zero. Only after it passes is a zero
                            // or negative value dropped, so neither the eCPM callback nor any
                            // price report sees it.
                            boolean isCanReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, mDAUInterstitialConfig.priceFilterMap);
                            if (!isCanReport) {
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ConfigValueParser.getEcpm(adValue.getValueMicros(), 0.0) / 1000000.0);

                            String priceString = ConfigValueParser.formatPrice(adValue.getValueMicros());
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUInterstitialConfig, priceString, 1);
                            } else {
                                // For mediated ads the price is tied to a show id. If one already
                                // exists the price is reported now; otherwise it is saved under
                                // the adzId.
                                String idVals = ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                                if (!TextUtils.isEmpty(idVals)) {
                                    ReportManager.getInstance().reportPrice(idVals, priceString, mDAUInterstitialConfig.adzUnionIdVals);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId, priceString);
                                }
                            }

                        }
                    }

                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("Admob Interstitial onAdClicked");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialConfig);
                        }
                        listener.onClickAd();
                    }

                    @Override    //关闭中插
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Closed");
                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        //中插展示失败
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialConfig, adError.getCode(), adError.getMessage());
                        }

                    }

                    @Override
                    public void onAdImpression() {
                    }


                    @Override   //中插开启
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Opened");

                        listener.onShowAd();
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            // Stored in whole seconds, not milliseconds.
                            intersShowTime = System.currentTimeMillis() / 1000;
                            //记录中插播放统计
                            reportShowAd(mDAUInterstitialConfig);
                            //记录中插播放超时
                            removeShowTimeout(6);
                        }//平台回传统计
                        reportPlatformBack(mDAUInterstitialConfig);

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                // Cancel the load timeout so it does not fire after the failure has already been
                // handled.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                //广告发起统计
                reportRequestAd(mDAUInterstitialConfig);

                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                //广告失败统计
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(), interStartTime);

                // Reload is started only after all failure reports for this attempt have been
                // sent.
                reloadInters();
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * Same flow as addInterAdLoadListener, but for the game-play slot, using its own ad, config,
     * adapter name, timeout runnable and interGamePlayStartTime. It passes a different argument to
     * removeShowTimeout and also logs impressions.
     */
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(DAUInterstitialListener listener) {
        return new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                mGamePlayIntersLoadName = "";
                // An ad without response info keeps the empty name and is treated as not served by
                // AdMob.
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());

                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial Loaded" + " name : " + mGamePlayIntersLoadName);
                mInterGamePlayload = true;
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                //广告发起统计
                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue != null) {
                            // Micros to currency amount, e.g. 500,000 micros becomes 0.5.
                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                            adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                            adsRevenueBean.setRotaMessage( mDAUInterstitialGamePlayConfig.setId,
                                    mDAUInterstitialGamePlayConfig.flowGroupId,
                                    mDAUInterstitialGamePlayConfig.rotaId );
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                adsRevenueBean.setCreativeId(getCreative(mDAUInterstitialGamePlayConfig));
                            }
                            // The price filter is checked before the zero check, so a zero value
                            // still goes through canReportAdmobPurchase but reaches no report.
                            boolean isCanReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, mDAUInterstitialGamePlayConfig.priceFilterMap);
                            if (!isCanReport) {
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ConfigValueParser.getEcpm(adValue.getValueMicros(), 0.0) / 1000000.0);
                            String priceString = ConfigValueParser.formatPrice(adValue.getValueMicros());
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, priceString, 1);
                            } else {
                                String idVals = ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                if (!TextUtils.isEmpty(idVals)) {
                                    ReportManager.getInstance().reportPrice(idVals, priceString, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId, priceString);
                                }
                            }
                        }
                    }

                });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        //点击广告统计
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        listener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed");
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        //中插展示失败
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig, adError.getCode(), adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdImpression");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Opened");

                        listener.onShowAd();
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            // Stored in whole seconds, not milliseconds.
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            //中插播放统计
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                            //记录中插播放超时
                            removeShowTimeout(10);
                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                listener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                //广告发起统计
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                // As in the regular slot, a failed load always reports the request, whatever
                // adapter would have served it.
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                //广告失败统计
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                reloadIntersGamePlay();
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * 统计上报 ：dbt_ad_show
     */
    private void adsOnAdShowNewEvent(DAUAdzBaseConfig config) {
        // The base event gets the SDK name, slot type, creative id and the game value parameters
        // for this adz code.
        HashMap<String, Object> ana = createBaseNewEvent(config);
        ana.put("jhsdk", "admob");
        ana.put("adz_type", config.adzType);
        ana.put("creative_id", getCreative(config));
        DAULogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: "+getCreative(config));
        ana.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        StatisticUtils.onNewEvent(AdEventNames.eventNames[2], ana, new int[]{1, 4});
    }
    /**
     * 统计上报 ：insert_show
     */
    private void adsOnInsertShowNewEvent(DAUAdzBaseConfig config) {
        HashMap<String, Object> ana = createBaseNewEvent(config);
        ana.put("creative_id", getCreative(config));
        // A difficulty of -1 is left out of the event.
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            ana.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: "+getCreative(config));
        // inter_name is added only when the manager's current name is non-empty.
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            ana.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        ana.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        StatisticUtils.onNewEvent("insert_show", ana, new int[]{1, 4});
    }


    private void adsOnInsertCloseNewEvent(DAUAdzBaseConfig config) {
        HashMap<String, Object> ana = createBaseNewEvent(config);

        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            ana.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            ana.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        // Close events add getGameParam, while both show events use getGameValueParam.
        ana.putAll(AdsEventReporter.getInstance().getGameParam(config.adzCode));
        StatisticUtils.onNewEvent("insert_close", ana, new int[]{1, 4});

    }

    private void bannerPause() {
        // Pausing only sets the flag; nothing else is stopped here.
        isBannerPausedOrDestroy = true;
    }


    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * Detaches the banner from its current parent so it can be added to another container, since
     * Android rejects adding a view that still has a parent. Null views and views without a parent
     * are ignored.
     */
    private void clearBannerAdView(View adView) {
        // Check if adView is null before using
        if (adView == null) {
            return;
        }

        // Get the parent of the adView and check if it's not null
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            // Remove adView from its parent
            parent.removeView(adView);
        }
    }

    /**
     * Empties the root container. Does nothing if it was never set.
     */
    private void clearBannerRootView() {
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

}
