package com.jh.manager;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;
import java.util.HashMap;
import java.util.Map;
import app.appsflyer.StatisticFilter;

public class AdmobAdsManager extends BaseAdsManager {
    /**
     * Per-ad click state keyed by adzId: false means not clicked yet, true means the full
     * first-click report has already gone out.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();

    private AdView mBanner = null;
    private boolean mGameShowBanner = false;
    private Context mContext;

    private String mInterPid;
    private String mGamePlayInterPid;

    private String mInsertVideoIds = "";
    private String mVideoIds;

    private DAUInterstitialConfig mDAUInterstitialConfig;

    private InterstitialAdLoadCallback mInterAdLoadListener;

    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;

    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;

    /**
     * Load start times in epoch milliseconds, kept as double. They are restamped on each load and
     * passed in as toLoadTime for the fill and fail timings.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double videoInterStartTime = System.currentTimeMillis();

    private boolean mMobileAdsInit = false;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoListener mDAUVideoListener;

    @Override
    public void removeSplash(Context activity) {
        DAULogger.LogDByDebug("Admob removeSplash");
    }

    @Override
    public void pause(Context activity) {
        bannerPause();
        // mBanner is paused only while the game has the banner showing.
        if (mGameShowBanner) {
            if (mBanner != null) {
                mBanner.pause();
            }
        }
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void openTestMode() {
        // Opens the AdMob ad inspector on the current app. The close callback's error is nullable
        // and is only logged.
        MobileAds.openAdInspector(UserAppHelper.curApp(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                DAULogger.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + adInspectorError);
            }
        });
    }

    protected void reportClickAd(DAUAdzBaseConfig config) {

        // An id missing from clickMap gets no click report at all. The first click flips its entry
        // to true, so every later click only raises the repeat event below.
        if (!clickMap.containsKey(config.adzId)) {
            return;
        }
        // Repeat click: only the event hook runs, with the extra argument 1. No server report is
        // sent and the click count is not bumped again.
        if (clickMap.get(config.adzId)) {
            adsOnNewEvent(3, config, 1);
        } else {
            clickMap.put(config.adzId, true);
            HashMap<String, Object> map = getReportMap(config);
            if (config.adzType == 0) {
                map.put("pos", getBannerClickPos());
            }
            // After a first click, interstitials are blocked through UserApp until something
            // allows them again.
            UserApp.setAllowShowInter(false);
            map.putAll(AdsEventReporter.getInstance().getGameParam());
            map.put("upType", 4);
            AdsEventReporter.getInstance().reportEventSever(map);
            // Only interstitial clicks (adzType 1) feed the click-level handling; banner clicks
            // (adzType 0) add the click position instead.
            if (config.adzType == 1) {
                handleAdsLevel(UserApp.curApp(), "inters_click_level");
            }
            adsOnNewEvent(3, config);
            setAdmobNumCount(config.adzId, 4);
        }
    }

    protected void reportRequestAd(DAUAdzBaseConfig config) {
        setAdmobNumCount(config.adzId, 1);
        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 1);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    protected void reportRequestAdScucess(DAUAdzBaseConfig config, double toLoadTime) {
        double time = System.currentTimeMillis() - toLoadTime;

        HashMap<String, Object> map = getReportMap(config);
        // An elapsed time of exactly zero leaves fillTime out of the map. Otherwise it is sent in
        // seconds: 2500 ms gives 2.5, 400000 ms is capped at 300, and a negative gap from a clock
        // change is sent as -1.
        if (time != 0) {
            double sTime = time / 1000;
            if (sTime < 0) {
                sTime = -1;
            }
            sTime = sTime > 300 ? 300 : sTime;
            map.put("fillTime", sTime);
        }

        map.put("upType", 2);
        AdsEventReporter.getInstance().reportEventSever(map);
        setAdmobNumCount(config.adzId, 2);
    }

    public void reportRequestAdError(DAUAdzBaseConfig config, int ErrorCode, String ErrorMessage, double toLoadTime) {
        // The failure log is sent only when the online parameter REPORT_REQUEST_AD_FAIL parses as
        // true; an absent or unparsable value counts as false.
        boolean isReportReqfailed = ConfigValueParser.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        // 是否上送请求广告失败日志
        if (isReportReqfailed) {
            // The same clamp in seconds: 1200 ms gives 1.2, anything over 300 s becomes 300, and
            // negative becomes -1.
            double fillTime = (System.currentTimeMillis() - toLoadTime) / 1000;
            if (fillTime < 0) {
                fillTime = -1;
            }
            fillTime = fillTime > 300 ? 300 : fillTime;

            HashMap<String, Object> map = getReportMap(config);
            map.put("backTime", fillTime);
            map.put("upType", 23);
            AdsEventReporter.getInstance().reportEventSever(map);
        }
        // The error event is gated separately by StatisticFilter, so it can fire even when the
        // failure log above was skipped, or be dropped when the log was sent.
        if (!StatisticFilter.getInstance().isAdReportAllowed()) {
            return;
        }

        adsOnNewEventError(6, config, ErrorCode, ErrorMessage);
    }

    public void reportPlatformRequest(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 5);
        if (config != null) {
            if (config.adzType == 1) {
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
            }
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportPlatformClick(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 12);
    }

    public void reportPlatformBack(DAUAdzBaseConfig config) {

        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 6);
        if (config != null) {
            if (config.adzType == 1) {
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
            }
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    @Override
    public void reportCustomVideoBack() {
        // For custom video, only clicks are reported; back and request events are just logged.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 6 not report");
    }

    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCustomVideoRequest() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 5 not report");
    }

    /**
     * Insert-video reports are skipped until a rewarded-interstitial config has been set.
     */
    @Override
    public void reportInsertVideoBack() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoClick() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    public void reportIntersClose(DAUAdzBaseConfig config, int time) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("itstCloseTime", time);
        map.put("upType", 13);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRotaRequestAd(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 7);
    }

    public void reportRotaRequestAdSuccess(DAUAdzBaseConfig config, double toLoadTime) {
        // Elapsed seconds since toLoadTime, limited to the range -1..300. For example, 45000 ms
        // gives 45.0.
        double time = (System.currentTimeMillis() - toLoadTime) / 1000;
        if (time < 0) {
            time = -1;
        }
        time = time > 300 ? 300 : time;
        HashMap<String, Object> map = getReportMap(config);
        map.put("fillTime", time);
        map.put("upType", 21);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRotaRequestAdFail(DAUAdzBaseConfig config, double toLoadTime) {
        // This is capped at 300 s like the others, but a negative elapsed value is passed on
        // unchanged.
        double fillTime = (System.currentTimeMillis() - toLoadTime) / 1000;
        fillTime = fillTime > 300 ? 300 : fillTime;
        HashMap<String, Object> map = getReportMap(config);
        map.put("backTime", fillTime);
        map.put("upType", 9);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportReqOutAdFail(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 10);
    }

    public void reportPrice(DAUAdzBaseConfig config, String price, int priceType) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("showPrice", ConfigValueParser.parseNumber(price));
        map.put("priceType", priceType);
        map.put("upType", 22);
        // config.adzCode is read without a null check, so config must be non-null here, unlike in
        // reportPlatformRequest.
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configsMap) {
        // The base config is reset first, then each format in turn. Each reSet method reads its
        // own config back from DAUAdzManager.
        super.reSetConfig(configsMap);
        //banner
        reSetBannerConfig();
        //collaps banner
        reSetCollaspBannerConfig();
        //banner3
        reSetBanner3Config();
        //inters
        reSetInterstitialConfig();
        //gameplay inters
        reSetGamePlayInterstitialConfig();
        //video
        reSetVideoConfig();
        // rewarded and interstitial
        reSetInsertVideoConfig();
        //自定义激励视频
        reSetCustomVideoConfig();
    }

    private DAUBannerConfig mDAUCollaspBannerConfig;

    private DAUBannerConfig mDAUBanner3Config;


    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }

    public void reSetInterstitialConfig() {
        DAUInterstitialConfig newConfig = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        // Any config whose adzUnionType isn't 1 stops this manager's interstitial loading. It also
        // cancels the pending countdown and drops a queued load request, so a later valid config
        // does not load until asked again.
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(this.InterTimeDownRunnable);
            }
            needLoadInters = false;
        } else {
            stopLoadInter = false;
            mDAUInterstitialConfig = newConfig;
            // A successful init sets mMobileAdsInit, which every load method requires. It loads at
            // once only after the game has been entered and DAUAdzManager allows requests for this
            // adzCode.
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    // mDAUInterstitialConfig is read when the callback runs, so a reset made in
                    // between is the one that gets checked.
                    if (isEnterGame&& DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }
            });
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        DAUInterstitialConfig newConfig = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        // Same rule as the main interstitial, applied to the gameplay slot with its own stop flag
        // and countdown runnable.
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(this.InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        } else {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame && DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }
            });
        }
    }

    public void reSetInsertVideoConfig() {
        // This reset only applies once the SDK is up and initInsertVideo has already supplied a
        // config and listener. The reference comparison skips re-init when the same config object
        // comes back.
        if (mMobileAdsInit && mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
            DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 1);
            if (newConfig != null && newConfig.adzUnionType == 1) {
                if (mDAUInsertVideoConfig != newConfig) {
                    DAULogger.LogDByDebug("Admob reSetInsertVideoConfig ");
                    mDAUInsertVideoConfig = newConfig;
                    initInsertVideo(newConfig, mContext, mDAUInsertVideoListener);
                }
            }
        }
    }

    private boolean stopLoadVideo;
    public void reSetVideoConfig() {
        DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        // The video reset has no countdown to cancel; clearing needLoadVideo and setting the stop
        // flag is enough to block loadVideo.
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadVideo = true;
            needLoadVideo = false;
        } else {
            stopLoadVideo = false;
            mDAUVideoConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }

            });
        }
    }


    private boolean stopLoadCusVideo;
    public void reSetCustomVideoConfig() {
        DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        } else {
            stopLoadCusVideo = true;
            mDAUCustomVideoConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }

            });
        }
    }

    private DAUInterstitialListener mDAUInterstitialListener;
    private boolean stopLoadInter;
    private boolean needLoadInters;
    @Override
    public void loadInterstitial() {
        // The request is recorded before the checks, so a call made before init or before a config
        // arrives still leaves needLoadInters set.
        needLoadInters = true;
        if (mMobileAdsInit && mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
            DAULogger.LogDByDebug("admob load start inter");
            // mHandler must be non-null whenever the checks pass, because the load is posted
            // through it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance().addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter");
                            // The conditions are checked again when the net-controller task fires,
                            // because the config or stop flag may change between scheduling and
                            // firing.
                            if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
                                InterstitialAd.load(mContext, mInterPid,
                                        getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                                // The start time is stamped right after the load call, so fill
                                // timings measure from the actual request.
                                interStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });
        }
    }

    private DAUInterstitialListener mDAUInterstitialGamePlayListener;
    private boolean stopLoadGameInter;
    private boolean needLoadGameInters;
    @Override
    public void loadGamePlayInterstitial() {
        // This mirrors loadInterstitial for the gameplay slot, using its own pid, listener, task
        // key "admobInter5" and start time.
        needLoadGameInters = true;
        if (mMobileAdsInit && mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
            DAULogger.LogDByDebug("admob load start inter5");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter5");
                            if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
                                InterstitialAd.load(mContext, mGamePlayInterPid,
                                        getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                                interGamePlayStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });

        }
    }

    private DAUVideoConfig mDAUInsertVideoConfig;

    private DAUVideoListener mDAUInsertVideoListener;
    private boolean needLoadInterVideo;
    private boolean isEnterGame;
    private Handler mHandler;
    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        // Rewarded interstitials have no stop flag. The request is built from mInsertVideoIds
        // rather than from the config bundle.
        if (mMobileAdsInit && mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
            DAULogger.LogDByDebug("admob load start InsertVideo");
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    AdsNetControllerUtils.getInstance().addTimeTask("admobInterVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInterVideo");
                            if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
                                RewardedInterstitialAd.load(mContext, mInsertVideoIds,
                                        getRequest(mContext, mInsertVideoIds), insertVideoLoadCallback);
                                videoInterStartTime = System.currentTimeMillis();
                            }
                        }
                    });

                }
            });

        }
    }
    private boolean needLoadVideo;
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        // Both needLoadVideo and the stop flag are checked, both here and again when the task
        // fires.
        if (mMobileAdsInit && mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
            DAULogger.LogDByDebug("admob load start video");
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    AdsNetControllerUtils.getInstance().addTimeTask("admobVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobVideo");
                            if (mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
                                RewardedAd.load(mContext, mVideoIds,
                                        getRequestWithBundle(mContext, mDAUVideoConfig), videoLoadCallback);
                                videoStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });

        }
    }

    private Runnable InterTimeDownRunnable;

    private Runnable InterTimeDownRunnableGamePlay;

    RewardedInterstitialAdLoadCallback insertVideoLoadCallback;

    RewardedAdLoadCallback videoLoadCallback;

    private DAUVideoConfig mDAUCustomVideoConfig;
    private boolean needLoadCustomVideo;
}
