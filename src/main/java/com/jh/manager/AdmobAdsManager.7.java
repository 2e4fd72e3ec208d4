package com.jh.manager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.adapters.AdmobInitManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.report.ReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.HashMap;

public class AdmobAdsManager extends BaseAdsManager {

    String adUnitId = null;
    private Handler mHandler;

    /** The banner ad view. */
    private AdView mBanner = null;

    /** The resize banner ad view. */
    private AdView mCollaspBanner = null;

    private String mCollaspBannerLoadName;

    private AdView mBanner3 = null;

    /** Whether the resize banner is loaded. */
    private boolean mCollaspBannerLoaded = false;

    private boolean mBanner3Loaded = false;


    private String mVideoIds;

    private int mBannerHeight;

    private RewardedAd mVideoAd = null;

    /** Whether is Video loaded. */
    private boolean mVideoLoaded = false;

    /** The Context. */
    private Context mContext;

    /** Is Mobile Ads SDK ready *. */
    private boolean mMobileAdsInit = false;

    private DAUBannerListener mDAUBannerListener;

    private DAUBannerListener mDAUCollaspBannerListener;

    private DAUBannerListener mDAUBanner3Listener;

    private DAUVideoListener mDAUVideoListener;

    private DAUInterstitialListener mDAUInterstitialListener;

    private DAUInterstitialListener mDAUInterstitialGamePlayListener;

    private DAUVideoListener mDAUInsertVideoListener;

    private DAUVideoListener mDAUCustomVideoListener;


    private DAUBannerConfig mDAUBannerConfig;

    private DAUBannerConfig mDAUCollaspBannerConfig;

    private DAUBannerConfig mDAUBanner3Config;

    private DAUVideoConfig mDAUVideoConfig;

    private DAUInterstitialConfig mDAUInterstitialConfig;

    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;

    private DAUVideoConfig mDAUInsertVideoConfig;

    private DAUVideoConfig mDAUCustomVideoConfig;

    private boolean mHasCollaspBannerClick = false;


    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private String mInterPid;

    private String mGamePlayInterPid;


    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;

    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";

    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mCustomVideoLoaded = false;
    private RewardedAd mCustomVideoAd = null;

    /**
     * Keyed by config, holding the response ID of that config's last load. The revenue path reads
     * it as the creative ID for AdMob-served ads.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();
    /**
     * Epoch milliseconds held as doubles, passed to the request reports as the start of the
     * current load.
     */
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();

    private DAUSplashListener mDAUSplashListener;
    private DAUSplashConfig mDAUSplashconfig;

    private boolean stopLoadVideo;

    private boolean stopLoadCusVideo;

    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private boolean isEnterGame;
    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadCustomVideo;

    private static int platformId = 108;

    AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener;

    Runnable bannerRefreshRunnable;

    Runnable hiddenCollaspBannerTask;

    RewardedAdLoadCallback customVideoLoadCallback;

    @Override
    public void initVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener videoListener) {
        mContext = context;
        mDAUVideoConfig = adzConfig;
        mDAUVideoListener = videoListener;

        DAULogger.LogDByDebug("initVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUVideoConfig == null || mDAUVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        // adUnitId is copied into a per-format field now, because the next init of another format
        // overwrites it.
        mVideoIds = adUnitId;
    }

    @Override
    public void initGamePlayInterstitial(DAUInterstitialConfig adzConfig, Context context, DAUInterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = adzConfig;
        mDAUInterstitialGamePlayListener = interstitialListener;

        if(mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }
        // The gameplay slot is only set up when playinters equals 3, and the regular slot only
        // when it equals 0. A single config therefore feeds at most one of the two.
        if(mDAUInterstitialGamePlayConfig.playinters != 3){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mGamePlayInterPid = adUnitId;
        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(interstitialListener);
    }

    @Override
    public void initInterstitial(DAUInterstitialConfig adzConfig, Context context, DAUInterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialConfig = adzConfig;
        mDAUInterstitialListener = interstitialListener;

        if(mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }
        if(mDAUInterstitialConfig.playinters != 0){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mInterPid = adUnitId;
        mInterAdLoadListener = addInterAdLoadListener(interstitialListener);
    }

    @Override
    public void initInsertVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener insertVideoListener) {
        mContext = context;
        mDAUInsertVideoConfig = adzConfig;
        mDAUInsertVideoListener = insertVideoListener;

        DAULogger.LogDByDebug("initInsertVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mInsertVideoIds = adUnitId;
        // Re-initialising clears the loaded flag, so an ad from the previous unit is not reported
        // as ready.
        mInsertVideoLoaded = false;
    }

    @Override
    public void initCustomVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener customVideoListener) {
        mContext = context;
        mDAUCustomVideoConfig = adzConfig;
        mDAUCustomVideoListener = customVideoListener;

        DAULogger.LogDByDebug("initCustomVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        DAULogger.LogDByDebug("initCustomVideo");
        mCustomVideoIds = adUnitId;
    }


    @Override
    public void initCollaspBanner(DAUBannerConfig adzConfig, Context context, DAUBannerListener collaspBannerListener, ViewGroup bannerContainer) {
        mContext = context;
        // The load methods and the retry and hide tasks post onto this handler. It has to exist
        // before any of them run, and it is created once and then reused.
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUCollaspBannerConfig = adzConfig;
        mDAUCollaspBannerListener = collaspBannerListener;  //默认处理方式
        DAULogger.LogDByDebug("初始化AdmobCollaspBanner"+" mMobileAdsInit : " + mMobileAdsInit);
        initBannerRootViewIfNeed(bannerContainer);
        // getAppIdPid fills the shared adUnitId field as a side effect. Every init reads that
        // field right after a successful call, before another format can overwrite it.
        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }

        // The previous view is destroyed before the field is replaced, so re-initialising does not
        // leave an older banner alive.
        if(mCollaspBanner != null){
            mCollaspBanner.destroy();
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                DAULogger.LogDByDebug("Admob CollaspBanner onAdClicked"+" mHasCollaspBannerClick : "+mHasCollaspBannerClick);
                // A click is reported at most once per impression, because onAdImpression clears
                // mHasCollaspBannerClick. Only AdMob-served clicks go to reportClickAd, but the
                // listener hears every first click.
                if(!mHasCollaspBannerClick){
                    mHasCollaspBannerClick = true;
                    if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                        reportClickAd(adzConfig);
                    }
                    collaspBannerListener.onClickAd();
                }
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                DAULogger.LogDByDebug("Admob CollaspBanner Closed");
                collaspBannerListener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                mCollaspBannerLoaded = false;
                DAULogger.LogDByDebug("Admob CollaspBanner FailedToLoad = " + adError.getCode());

                // Every failed load schedules another attempt 15000 ms (15 s) later on the
                // main-thread handler. Nothing here limits how often this repeats.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       loadCollaspBannerAds();
                    }
                },15000);

                // On failure the request is reported for every adapter. On success,
                // reportRequestAd only runs when the AdMob adapter served the ad.
                reportRequestAd(adzConfig);
                reportRotaRequestAd(adzConfig);
                reportRotaRequestAdFail(adzConfig,collaspBannerStartTime);
                reportRequestAdError(adzConfig, adError.getCode(),adError.getMessage(),collaspBannerStartTime);
                collaspBannerListener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + adError.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression");
                // The adapter name is read again at impression time, so the show, click and
                // revenue reports follow the adapter that actually showed the ad.
                if(mCollaspBanner.getResponseInfo() != null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression "+mCollaspBannerLoadName);
                }
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportShowAd(adzConfig);
                }
                mHasCollaspBannerClick = false;
                collaspBannerListener.onShowAd();
                reportPlatformBack(mDAUCollaspBannerConfig);
                // banRefreshTime is in seconds, so 2.5 gives 2500 ms, and any fraction of a
                // millisecond is dropped by intValue. The pending hide task is removed before the
                // new one is posted, so each impression restarts the countdown rather than
                // stacking hide runs.
                int millis = new Double(mDAUCollaspBannerConfig.banRefreshTime*1000.0).intValue();
                mHandler.removeCallbacks(hiddenCollaspBannerTask);
                mHandler.postDelayed(hiddenCollaspBannerTask,millis);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                // The adapter name is cleared before the response info is read. A response without
                // info therefore keeps no name from the previous load, and the AdMob-only reports
                // are skipped.
                mCollaspBannerLoadName = "";
                if(mCollaspBanner.getResponseInfo() != null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(adzConfig, mCollaspBanner.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded name : " + mCollaspBannerLoadName);
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportRequestAd(adzConfig);
                    reportRequestAdScucess(adzConfig,collaspBannerStartTime);
                }
                reportRotaRequestAd(adzConfig);
                collaspBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(adzConfig,collaspBannerStartTime);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                DAULogger.LogDByDebug("Admob CollaspBanner onAdOpened");
            }
        };

        mCollaspBanner = new AdView(mContext);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if(adValue == null){
                    return;
                }

                // getValueMicros is in millionths of the currency unit, so 1500 micros becomes
                // 0.0015.
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros()/1000000D,
                        platformId,adzConfig.adzCode,mCollaspBannerLoadName);
                adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    adsRevenueBean.setCreativeId(getCreative(adzConfig));
                }
                // The purchase filter sees the bean even when the value is zero. Only positive
                // values reach the eCPM callback and the price reports.
                boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, adzConfig.priceFilterMap);
                if(!canReport){
                    return;
                }

                if(adValue.getValueMicros() <= 0){
                    return;
                }
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ConfigValueParser.toDouble(adValue.getValueMicros(),0.0)/1000000D);

                String price =  ConfigValueParser.toPriceString(adValue.getValueMicros());

                // An AdMob-served price is reported directly. A mediated price is attached to the
                // show ID if this slot has already been shown; otherwise it is cached under adzId.
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportPrice(adzConfig,price,1);
                }else{
                    // 展示map中进行上报
                    String oldValue = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                    if(!TextUtils.isEmpty(oldValue)){
                        // 展示了上报展示ID下的价格信息
                        ReportManager.getInstance().reportPrice(oldValue, price,adzConfig.adzUnionIdVals);
                    }else{
                        // 没有展示的话存入缓存
                        ReportManager.getInstance().saveShowPrice(adzConfig.adzId,price);
                    }
                }
            }
        });

        DAULogger.LogDByDebug("初始化AdmobCollaspBanner"+" mPid " + adUnitId);
        mCollaspBanner.setAdUnitId(adUnitId);

        AdSize adSize = null;
        // In portrait the adaptive size uses the screen width. In any other orientation it uses a
        // fixed width of 360.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        // mBannerHeight is taken from whichever size was chosen, overwriting any earlier value.
        mBannerHeight = adSize.getHeightInPixels(context);

        mCollaspBanner.setAdSize(adSize);

        mCollaspBanner.setAdListener(adListener);

    }

    @Override
    public void initSplash(ViewGroup container, DAUSplashConfig adzConfig, Context context, DAUSplashListener splashListener) {
        DAULogger.LogDByDebug("Admob initSplash");
        mDAUSplashListener = splashListener;
        mDAUSplashconfig = adzConfig;
        // A hotsplash value other than 1 uses a plain request. A value of 1 builds the request
        // through getRequest instead.
        if(adzConfig.hotsplash != 1){
            AdmobAppOpenAdManager.getInstance().setRequest(new AdRequest.Builder().build());
        }else{
            AdmobAppOpenAdManager.getInstance().setRequest(getRequest(context,""));
        }
        AdmobAppOpenAdManager.getInstance().initSplash(context, adzConfig);
        AdmobAppOpenAdManager.getInstance().setAdListener(appOpenSplashListener);
        // The cast drops any fractional part of reqOutTime.
        AdmobAppOpenAdManager.getInstance().setRequestOutTime((int) adzConfig.reqOutTime);

    }

    @Override
    public boolean isBanner3Ready() {
        return mBanner3Loaded;
    }
    @Override
    public boolean isCollaspBannerReady() {
        return mCollaspBannerLoaded;
    }
    @Override
    public boolean isVideoReady() {
        // Ready requires both an ad object and the loaded flag. Without an ad object this logs and
        // returns false.
        if(mVideoAd != null){
            return mVideoLoaded;
        }
        DAULogger.LogE("No init Video");
        return false;
    }



    @Override
    public boolean isInterstitialReady(String s) {
        return mInterload;
    }

    @Override
    public boolean isGamePlayInterstitialReady(String s) {
        return mInterGamePlayload;
    }

    @Override
    public void loadBanner() {
        // The request is recorded before the early return, so it is noted even when the SDK or the
        // config is not ready yet.
        needLoadBanner = true;
        if(!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadBanner");

        if(mBanner != null){
            // AdView loading has to run on the main thread, so it is posted to the main-looper
            // handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAds();
                }
            });
        }else{
            DAULogger.LogE("No init Banner");
        }
    }

    @Override
    public void loadBanner3() {
        needLoadBanner3 = true;
        if(!mMobileAdsInit || mDAUBanner3Config == null || mDAUBanner3Listener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadBanner3");

        if(mBanner3 != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner3Ads();
                }
            });
        }else{
            DAULogger.LogE("No init Banner3");
        }
    }

    @Override
    public void loadCollaspBanner() {
        needLoadCollaspBanner = true;
        if(!mMobileAdsInit || mDAUCollaspBannerConfig == null || mDAUCollaspBannerListener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadCollaspBanner");

        if(mCollaspBanner != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadCollaspBannerAds();
                }
            });
        }else{
            DAULogger.LogE("No init CollaspBanner");
        }
    }

    @Override
    public boolean isInsertVideoReady() {
        if(mInsertVideoAd != null){
            return mInsertVideoLoaded;
        }
        DAULogger.LogE("No init InsertVideo");
        return false;
    }

    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        // Nothing is queued while stopLoadCusVideo is set.
        if(!mMobileAdsInit
                || mDAUCustomVideoConfig == null
                || mDAUCustomVideoListener == null
                || stopLoadCusVideo){
            return;
        }

        DAULogger.LogDByDebug("Admob loadCustomVideo ");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The load is deferred through a timed task keyed "admobCustomVideo". The config
                // and listener are checked again when the timer fires, because they may have
                // changed in the meantime.
                AdsNetControllerUtils.getInstance().addTimeTask("admobCustomVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        DAULogger.LogDByDebug("net controller time down : admobCustomVideo");
                        if(mDAUCustomVideoConfig == null
                                || mDAUCustomVideoListener == null
                                || stopLoadVideo){
                            return;
                        }
                        RewardedAd.load(mContext, mCustomVideoIds, getRequestWithBundle(mContext, mDAUCustomVideoConfig), customVideoLoadCallback);
                        // The start time is stamped right after the load call and later serves as
                        // the start for the request-duration reports.
                        customVideoStartTime = System.currentTimeMillis();
                    }
                });
            }
        });
    }

    @Override
    public boolean isCustomVideoReady() {
        if(mCustomVideoAd != null){
            return mCustomVideoLoaded;
        }
        DAULogger.LogE("No init CustomVideo");
        return false;
    }

    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        // The loop stops at the first config whose adzUnionType is 1. Configs of every other type
        // are skipped.
        for (DAUAdzBaseConfig adzBaseConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            if(adzBaseConfig.adzUnionType != 1){
                continue;
            }
            // Only the first Admob config decides whether the delayed SDK init runs now.
            String initsdkDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
            // An empty or "0" delay parameter means no init happens here. Otherwise the SDK is
            // initialised unless it already has been.
            if(!TextUtils.isEmpty(initsdkDelay) && !"0".equals(initsdkDelay)){
                if(AdmobInitManager.getInstance().isInit()){
                    return;
                }
                initAdmobSDK(UserAppHelper.curApp());
            }
            break;
        }
    }
}
