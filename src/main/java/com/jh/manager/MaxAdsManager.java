/*
 * Runs AppLovin MAX ads behind the BaseAdsManager interface: banner, interstitial, game-play
 * interstitial, rewarded video, custom rewarded video and app-open splash. Every SDK callback
 * becomes listener calls and report events. A caller first runs startRquestAds to create the
 * handlers, then the init methods to store each slot's config and listener, then the load and show
 * methods; loadAdsFirstinit sets isEnterGame, which gates several loads and reloads. Each slot
 * keeps one lazily created SDK ad object, a network name taken on load that picks AppLovin or
 * exchange reporting, a start time for fill-time reports and a close flag so close handling runs
 * once per show. Failed loads retry after a fixed or doubling delay, each show arms a timeout that
 * the display callback cancels, and revenue callbacks feed price, bidding and purchase reports,
 * with ZDravivan banner revenue held back until a display is seen.
 */
package com.jh.manager;

import app.ads.config.AdEventNames;
import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticHelper2;
import app.appsflyer.StatisticFilter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxAppOpenAdManager;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.report.MaxReportManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton reached through getInstance. SDK callbacks, Handler runnables and net-controller time
 * tasks all read and write the instance fields below, and only the banner flags are declared
 * volatile.
 */
public class MaxAdsManager extends BaseAdsManager {
    /**
     * Prefix that log() puts before every debug message from this class.
     */
    private static String TAG = "DAUAdsManagerMAX ";
    /**
     * Written as platformId when the loaded network name is "AppLovin", and as pPlatId when a
     * report goes out under PLATFORM_EXCHANGE.
     */
    private static int PLATFORM = 760;
    /**
     * platformId for ads whose network name is "APPLOVIN_EXCHANGE". Every report that uses it also
     * adds isSubPlat 3 and pPlatId PLATFORM.
     */
    private static int PLATFORM_EXCHANGE = 805;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile MaxAdsManager instance;
    /**
     * Created on the first successful banner load. reSetBannerConfig destroys it and sets it back
     * to null when the banner config stops being MAX or its unit id changes.
     */
    private MaxAdView bannerAdView;
    /**
     * Each of these full-screen ad objects is built once, the first time its load method runs with
     * a config, listener and context. Later loads reuse it, so its listeners are attached only
     * once.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd customRewardedAd;
    private DAUInterstitialListener mDAUInterstitialListener;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private Context mContext;
    private BannerCantiner bannerRootView;
    private RelativeLayout mBannerContainer;
    private DAUBannerListener mDAUBannerListener;
    private DAUBannerConfig mDAUBannerConfig;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoListener mDAUVideoListener;
    private DAUVideoConfig mDAUCustomVideoConfig;
    private DAUVideoListener mDAUCustomVideoListener;
    /**
     * mBannerPosition: 1 or any unknown value puts the banner at the bottom, 2 puts it at the top.
     * mBannerHeight is in pixels and stays 0 until loadBanner first builds the view.
     */
    private int mBannerPosition, mBannerHeight;
    /**
     * Network names from the latest onAdLoaded of each slot. Only "AppLovin" and
     * "APPLOVIN_EXCHANGE" produce the per-network request, show, click and timeout reports; any
     * other name skips them.
     */
    private String mVideoLoadName, mIntersLoadName, mIntersGamePlayLoadName, mBannerLoadName, mCustomVideoLoadName, mSplashLoadName;
    /**
     * Set when a banner display callback arrives. It decides whether a ZDravivan revenue counts as
     * shown, and it is cleared after that revenue is reported or when resetSdkRevenueCheckFlag
     * runs.
     */
    private volatile boolean isBannerShowCallback = false;
    /**
     * Set by the delayed revenue runnable and cleared when reportJhAdvPrice sends the held revenue
     * or when resetSdkRevenueCheckFlag runs.
     */
    private volatile boolean isBannerRevenueCallback = false;
    /**
     * True from a banner load until showBannerView consumes it. That consumption is what turns on
     * refreshNeedReportAdsRevenue.
     */
    private volatile boolean isLoadBanner = false;
    /**
     * True while a placed banner may still hold an unreported ZDravivan revenue, so the next
     * onAdLoaded flushes it before resetting the flags.
     */
    private volatile boolean refreshNeedReportAdsRevenue = false;
    /**
     * Last banner ad whose revenue callback ran. reportJhAdvPrice reads it to send a held
     * ZDravivan revenue.
     */
    private MaxAd maxBannerRevenueAd = null;
    /**
     * Network name whose banner revenue is held until a display is seen, instead of being reported
     * at once.
     */
    private String ZDravivanNetWorkName = "ZDravivan";
    /**
     * Price beans captured in each slot's onAdLoaded. Revenue callbacks read their second bid
     * prices later, and printPriceLog lists their entries.
     */
    private MaxPriceBean videoShowPlatJhPriceBean,
            intShowPlatJhPriceBean,
            video3ShowPlatJhPriceBean,
            bannerShowPlatJhPriceBean,
            int5ShowPlatJhPriceBean,
            hotSplashShowPlatJhPriceBean;
    /**
     * Unit id the current bannerAdView was built with, or "" when there is none. reSetBannerConfig
     * compares it with the new config to decide whether to rebuild.
     */
    private String bannerUnionId = "";
    /**
     * Fixed retry delay of 30000 ms used when reloadAdType is 1.
     */
    private int DELAY_TIME = 1000 * 30;
    /**
     * Set by reportShowAd and cleared by the first reportClickAd after it, so only one click per
     * show goes out as the full click report.
     */
    private boolean canReportClick = false;
    /**
     * Set by reportShowAd and cleared by reportVideoCompleted, so at most one completion is
     * reported per show.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * Posts the failure reloads. It is created in startRquestAds, so no reload can be scheduled
     * before that call.
     */
    private Handler mHandler;
    /**
     * Carries the show-timeout messages, using message codes 1, 3, 6, 10 and 14 for the five
     * full-screen slots.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * Close guards for each full-screen slot. Each show method sets its flag to false and the
     * matching close method sets it to true, so the overlay touch and onAdHidden together notify
     * the listener only once.
     */
    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose = false;

    private DAUInterstitialListener mDAUInterstitialGamePlayListener;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;

    /**
     * Creative id last produced by the review listener for each slot's config. getCreative reads
     * it, and the entry is replaced whenever a new creative id arrives for that config.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();
    private DAUSplashConfig mDAUSplashConfig;
    private DAUSplashListener mDAUSplashListener;

    /**
     * True after showBanner and false after hiddenBanner. When false, a freshly loaded banner is
     * hidden at once and pause/resume leave the banner alone.
     */
    private boolean mGameShowBanner;

    /**
     * 1 retries a failed load after DELAY_TIME, 2 retries after a doubling delay, and any other
     * value does not retry. startRquestAds replaces the initial 1 with the online value, which
     * falls back to 2.
     */
    private int reloadAdType = 1;

    /**
     * Start times in epoch milliseconds, held as double. Each one is reset when its slot's loadAd
     * is issued, and the request reports measure fill or failure time from it.
     */
    private double bannerStartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double splashStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    private final double limitTime = 300d;

    /**
     * Overlay shown above full-screen ads. It is built on first use by getFullScreenView and
     * removed by each close path.
     */
    private FullScreenViewUtil fullScreenViewUtil = null;
    /**
     * Consecutive failure counts for the doubling retry delay. Each count is reset to 0 when its
     * slot loads successfully.
     */
    private int reloadInterCount = 0, reloadGamePlayInterCount = 0;
    // Current application time when video ad is shown
    private long videoShowTime = 0;
    // Current application time when Intersitial is shown
    private long interShowTime = 0;
    /**
     * Set by the reSet*Config methods when a slot's config is missing or is not MAX. The load
     * helpers check these flags both before and inside their time task, so even a reload that is
     * already queued stops.
     */
    private boolean stopLoadInter = false;
    private boolean stopLoadVideo = false;
    private boolean stopLoadGameInter = false;
    private boolean stopLoadCusVideo = false;
    /**
     * True between a rewarded onAdLoaded and the next show, close or failure. showVideo accepts it
     * in place of isReady.
     */
    private boolean isVideoLoad = false;
    /**
     * Set by loadAdsFirstinit. Until then, config resets and loadCustomVideo store state but do
     * not request ads.
     */
    private boolean isEnterGame = false;

    /**
     * Failure counters for the doubling reload delays of the two rewarded slots.
     */
    private int reloadVideoCount = 0, reloadCustomVideoCount = 0;
    /**
     * adzUnionType value that marks a config as served by this manager.
     */
    private static final int UNION_TYPE_MAX = 3;

    // 点击/展示次数达到这些值时上报对应等级
    private final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    /**
     * Same length as ads_clcik_nums: the threshold at index i reports the level at index i.
     */
    private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (MaxAdsManager.class) {
                if (instance == null) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to build the manager.
     */
    private MaxAdsManager() {
    }

    /**
     * Routes through DAULogger.LogDByDebug, which is gated by the debug setting.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * Initializes the SDK at startup only when three things hold: no init delay is configured,
     * ApplovinInitManager allows init at start, and at least one ad zone is served by MAX.
     */
    @Override
    public void initAdsSdk(Application application) {
        DAULogger.LogDByDebug("DAUAdsManagerMAX initAdsSdk");
        //多聚合需要时才初始化
        String uniteDelay = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");
        // Any value other than empty or "0" defers SDK init to loadAdsFirstinit.
        if (!TextUtils.isEmpty(uniteDelay) && !"0".equals(uniteDelay)) {
            return;
        }
        if (!ApplovinInitManager.getInstance().initAtStart()) {
            return;
        }
        // adzUnionType 3 matches UNION_TYPE_MAX. The first matching config triggers a single init,
        // and the loop stops there.
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType == 3) {
                // applovin初始化
                initMaxSDK(application);
                break;
            }
        }
    }

    /**
     * Only asks DAUAdzManager for the splash config with arguments 2 and 0; the result is not kept
     * here.
     */
    @Override
    public void initSplashSdk(Application application) {
        DAUAdzManager.getInstance().getSplashConfig(2, 0);
    }

    /**
     * Starts ApplovinInitManager's SDK init. The listener only logs success and does nothing on
     * failure, so callers that need the SDK go through initSDK again with their own listener.
     */
    private void initMaxSDK ( Context applicationContext ) {
        log( " initMaxSdk " );
        ApplovinInitManager.getInstance().initSDK(applicationContext, "", new AppBaseInitManager.OnInitListener() {

                    @Override
                    public void onInitSucceed(Object object) {
                        log( " onInitSucceed. " + object);
                    }
                    @Override
                    public void onInitFail(Object object) {

                    }
                });
    }

    /**
     * Must run before any load that can fail. It stores the context the ad objects are built with
     * and creates both handlers used for reloads and show timeouts.
     */
    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        mContext = context;
        // The no-argument Handler binds to the looper of the calling thread, so every reload
        // runnable runs on that thread.
        mHandler = new Handler();
        mShowTimeoutHandler = new ShowTimeoutHandler();
        // Reads the launch-time online value; a missing value gives 2, the doubling retry.
        reloadAdType = ConfigValueParser.toInt(AppUtil.getOnlineParamsFormLaunch("max_fail_reload_type"), 2);

    }

    /**
     * Opens the AppLovin mediation debugger and turns on verbose SDK logging for the current app.
     */
    @Override
    public void openTestMode() {
        AppLovinSdk.getInstance(UserAppHelper.curApp()).showMediationDebugger();
        AppLovinSdk.getInstance( UserAppHelper.curApp() ).getSettings().setVerboseLogging( true );
    }

    /**
     * Stores the splash config and listener and wires MaxAppOpenAdManager's callbacks. Both splash
     * paths call this before loading, and hot splash calls it again on every initAndLoadHotSplash.
     */
    @Override
    public void initSplash(final ViewGroup viewGroup, DAUSplashConfig config,
                           Context context, final DAUSplashListener listener) {
        mDAUSplashConfig = config;
        mDAUSplashListener = listener;
        MaxAppOpenAdManager.getInstance().initSplash(context);
        // Request timeout taken from the config's reqOutTime through ConfigValueParser.getOutTime.
        MaxAppOpenAdManager.getInstance().setRequestOutTime(ConfigValueParser.getOutTime(mDAUSplashConfig.reqOutTime));
        // The callbacks close over both the config argument and the field, and only the field is
        // replaced by a later initSplash, so hotsplash checks use the config given to this call.
        MaxAppOpenAdManager.getInstance().setAdListener(new MaxAppOpenAdManager.AppOpenSplashListener() {

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                listener.onShowAd();
                // Only the hot splash (hotsplash == 1) reports the platform-back event on display.
                if (config.hotsplash == 1) {
                    reportPlatformBack(config);
                }
                // Reports the show and cancels timeout message 14 only for the two AppLovin
                // network names. For any other network the timeout is left to fire, but its
                // handler ignores unknown names.
                if (TextUtils.equals(mSplashLoadName, "AppLovin")) {
                    reportShowAd(mDAUSplashConfig, false);
                    removeShowTimeout(14);
                } else if (TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                    reportShowAd(mDAUSplashConfig, true);
                    removeShowTimeout(14);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" splash onAdHidden: " + mSplashLoadName);
                listener.onCloseAd();
                // The insert-close event goes out only for a hot splash served by one of the two
                // AppLovin network names.
                if (config.hotsplash == 1) {// 热开屏才上报
                    if (TextUtils.equals(mSplashLoadName, "AppLovin")||TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                        adsOnInsertCloseNewEvent(mDAUSplashConfig);
                    }

                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" splash onAdClicked: " + mSplashLoadName);
                listener.onClickAd();
                if (TextUtils.equals(mSplashLoadName, "AppLovin")) {
                    reportClickAd(mDAUSplashConfig, false);
                } else if (TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                    reportClickAd(mDAUSplashConfig, true);
                }
            }

            // A display failure is treated as a close for the listener, so the caller moves on as
            // it would after the ad was dismissed.
            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMessage) {
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
                listener.onCloseAd();
                if (TextUtils.equals(mSplashLoadName, "AppLovin")||TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                    reportShowAdAdError(mDAUSplashConfig, errorCode,errorMessage);
                }
            }

            // The failure carries no network name, so mSplashLoadName still holds the name from
            // the previous successful load. Before any load it is null, and only the rota reports
            // go out.
            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg) {
                log(" splash onAdLoadFailed errorCode: " + errorCode+" errorMsg: "+errorMsg);
                listener.onReceiveAdFailed(errorMsg);
                if (TextUtils.equals(mSplashLoadName, "AppLovin")) {
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMsg, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdError(mDAUSplashConfig, true, errorCode, errorMsg, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }

            // A null ad leaves mSplashLoadName unchanged, so every report below then uses the
            // earlier network name.
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    mSplashLoadName = ad.getNetworkName();
                }
                log(" splash onAdLoaded: " + mSplashLoadName);
                listener.onReceiveAdSuccess();
                // A cold splash shows as soon as it loads. A hot splash stays cached until
                // showHotSplash.
                if (config.hotsplash != 1) {
                    MaxAppOpenAdManager.getInstance().showSplash();
                }
                if (TextUtils.equals(mSplashLoadName, "AppLovin")) {
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, "APPLOVIN_EXCHANGE")) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);
                // Bidding data is reported only when an ad object was delivered. The report pid
                // and the child config found for it choose the platform id and adzPlat kept in the
                // price bean.
                if (ad != null) {
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mSplashLoadName, ad.getNetworkPlacement(),  mDAUSplashConfig,
                            mDAUSplashConfig.adzUnionIdVals, false);
                    // 缓存上报价格工具需要的数据
                    DAUAdmobChildConfig bdConfig = getVirIds(reportPid, ad.getAdUnitId());
                    hotSplashShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad,
                            mDAUSplashConfig, false, getMaxPricePlatId(bdConfig), getMaxPriceAdzPlat(bdConfig), ad.getRevenue());
                    // Sends one upType 18 row per bidder in the bean's list, but only when the
                    // config's maxbid_report custom parameter is 1.
                    reportMaxBidPriceRequestSuccess(hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                            reportPid, mDAUSplashConfig);
                }
            }
        });

        // Stores the creative id under the current splash config so the show and close events can
        // attach it.
        MaxAppOpenAdManager.getInstance().setAdReviewListener(new MaxAppOpenAdManager.AdReviewListener() {
            @Override
            public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
                if (null != mDAUSplashConfig) {
                    creativeIdMap.put(mDAUSplashConfig, creativeId);
                }
            }
        });


        // Same revenue flow as the other full-screen slots: eCPM callback, a filtered price report
        // routed by network, then a purchase report with the second bid prices from
        // hotSplashShowPlatJhPriceBean.
        MaxAppOpenAdManager.getInstance().setRevenueListener(new MaxAppOpenAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad != null) {
                    String networkName = ad.getNetworkName();
                    // The eCPM callback goes out for every revenue, before the price filter is
                    // checked.
                    AdsManager.getInstance().ecpmCallBack(mDAUSplashConfig.adzType, ad.getRevenue());
                    // The price filter looks up the network's adzPlat by name and checks the
                    // revenue against the config's priceFilterMap.
                    boolean canReportRevenue = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), mDAUSplashConfig.priceFilterMap);
                    String reportPid = MaxAdRevenueUtil.getReportPid(ad, mDAUSplashConfig, false);
                    if (canReportRevenue && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before formatting. A revenue of 0.0025
                        // becomes 2500.0 before ConfigValueParser.formatRevenue.
                        String price = ConfigValueParser.formatRevenue(ad.getRevenue() * 1000000);
                        if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                            reportPrice(mDAUSplashConfig, price, 1, false);
                        } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                            reportPrice(mDAUSplashConfig, price, 1, true);
                        } else {
                            // Networks other than the two AppLovin names have their price reported
                            // through MaxReportManager under the report pid.
                            MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUSplashConfig.adzUnionIdVals);
                        }
                    }
                    // The purchase bean is built even when the price filter fails.
                    // canReportRevenue is passed along so the purchase manager decides whether it
                    // counts.
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), PLATFORM, mDAUSplashConfig.adzCode, networkName);
                    bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                    // Second bid prices fall back to 0 when this slot has not loaded yet in this
                    // session.
                    bean.setSecond_price_max(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPrice());
                    bean.setSecond_price_backup(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
                    reportMaxValue(bean, isLovin, mDAUSplashConfig, reportPid, canReportRevenue);
                }

            }
        });
    }

    /**
     * Keeps the banner config and listener and makes sure a container exists. Loading happens
     * later in loadBanner.
     */
    @Override
    public void initBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup viewGroup) {
        log(" initBanner id : " + config.adzUnionIdVals);
        mContext = context;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;
        // Runs only on the first call; later calls keep the container already chosen.
        initBannerRootViewIfNeed(viewGroup);
    }

    /**
     * Stores state only. The game-play interstitial loads through reSetGamePlayInterstitialConfig
     * or an explicit loadGamePlayInterstitial.
     */
    @Override
    public void initGamePlayInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        log(" initGamePlayInterstitial id: " + config.adzUnionIdVals);
    }

    /**
     * Ready only when the SDK object exists and reports a loaded ad; the location argument is not
     * used.
     */
    @Override
    public boolean isGamePlayInterstitialReady(String location) {
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            log("isGamePlayInterstitialReady: true");
            return true;
        } else {
            log("isGamePlayInterstitialReady: false");
            return false;
        }
    }

    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener) {
        log(" initInterstitial id : " + config.adzUnionIdVals);
        mContext = context;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;
        // As the ADV manager does: set up after the game asked for interstitials, it loads one.
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)) {
            loadInterstitial();
        }
    }

    /**
     * Ignores location and reflects only the SDK's isReady on the main interstitial object.
     */
    @Override
    public boolean isInterstitialReady(String location) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            log(" isInterstitialReady false : ");
            return false;
        }
    }

    @Override
    public void initVideo(DAUVideoConfig config, Context context, DAUVideoListener listener) {
        mContext = context;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        log(" initVideo id : " + config.adzUnionIdVals);
        // As the ADV manager does: set up after the game asked for videos, it loads one.
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)) {
            loadVideo();
        }
    }



    /**
     * Uses only isReady; showVideo also accepts the isVideoLoad flag.
     */
    @Override
    public boolean isVideoReady() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isVideoReady  true ");
            return true;
        } else {
            log(" isVideoReady  false ");
            return false;
        }
    }

    /**
     * Stores state only. The custom video is loaded by reSetCustomVideoConfig or loadCustomVideo
     * once isEnterGame is true.
     */
    @Override
    public void initCustomVideo(DAUVideoConfig config, Context context, DAUVideoListener listener) {
        mContext = context;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        log(" initCustomVideo id : " + config.adzUnionIdVals);
    }


    @Override
    public boolean isCustomVideoReady() {
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            log(" isCustomVideoReady  true ");
            return true;
        } else {
            log(" isCustomVideoReady  false ");
            return false;
        }
    }

    /**
     * Marks the game as entered, then initializes the SDK once if any ad zone is MAX.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        //多聚合需要时才初始化
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType != 3) {
                continue;
            }

            // With no init delay configured, init here happens only when ApplovinInitManager
            // allows init at request. With a delay configured, init always happens here because
            // initAdsSdk skipped it.
            String uniteDelay = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");
            if (TextUtils.isEmpty(uniteDelay) || "0".equals(uniteDelay)) {
                if (!ApplovinInitManager.getInstance().InitAtRequest()) {
                    break;
                }
            }
            initMaxSDK(UserAppHelper.curApp());
            break;
        }
    }

    /**
     * Runs the base reset first, then re-checks each slot against the new config map. Any slot
     * still on MAX may start a load.
     */
    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> map) {
        super.reSetConfig(map);
        reSetBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    /**
     * Uses the adaptive height worked out in loadBanner once it is known; until then it returns
     * the base class height.
     */
    @Override
    public int getBannerHeight() {
        if (this.mBannerHeight > 0) {
            return this.mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * Reads the banner config through getBannerConfig(0, 0). A non-MAX or missing config tears
     * down the current view. A MAX config with a different unit id rebuilds it after the game is
     * entered.
     */
    private void reSetBannerConfig() {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 0);
        if (config == null || config.adzUnionType != UNION_TYPE_MAX) {
            // The view is detached from its parent before destroy, and bannerUnionId is cleared so
            // a later MAX config counts as a change.
            if (null != bannerAdView) {
                clearBannerAdView(bannerAdView);
                bannerAdView.destroy();
                bannerAdView = null;
                bannerUnionId = "";
            }
            return;
        }
        // An unchanged unit id keeps the running banner. Before isEnterGame, a changed id is left
        // for later because mDAUBannerConfig is not replaced yet.
        if (!config.adzUnionIdVals.equals(bannerUnionId) && isEnterGame) {
            if (null != bannerAdView) {
                clearBannerAdView(bannerAdView);
                bannerAdView.destroy();
                bannerAdView = null;
                bannerUnionId = "";
            }
            mDAUBannerConfig = (DAUBannerConfig) config;
            // bannerAdView is null at this point, so loadBanner builds a new view with the new
            // config's unit id.
            loadBanner();
        }
    }

    /**
     * Resets the main interstitial from getIntersConfig(1, 0). stopLoadInter stops every pending
     * and future reload when the slot leaves MAX.
     */
    public void reSetInterstitialConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        if (config == null || config.adzUnionType != UNION_TYPE_MAX) {
            stopLoadInter = true;
            return;
        }
        stopLoadInter = false;
        mDAUInterstitialConfig = config;
        // Loads only after game entry, and only when DAUAdzManager says the game has requested
        // this ad zone.
        if (isEnterGame && DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
            loadInterstitial();
        }
    }

    /**
     * Same flow as reSetInterstitialConfig for the game-play interstitial config, read through
     * getIntersConfig(1, 3).
     */
    public void reSetGamePlayInterstitialConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        if (config == null || config.adzUnionType != UNION_TYPE_MAX) {
            stopLoadGameInter = true;
            return;
        }
        stopLoadGameInter = false;
        mDAUInterstitialGamePlayConfig = config;
        if (isEnterGame && DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
            loadGamePlayInterstitial();
        }
    }

    /**
     * Resets the rewarded video from getVideoConfig(4, 0). Unlike the interstitials, it loads
     * after game entry without the isRequestAds check.
     */
    public void reSetVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        if (config == null || config.adzUnionType != UNION_TYPE_MAX) {
            DAULogger.LogDByDebug("Max reSetVideoConfig");
            stopLoadVideo = true;
            return;
        }
        stopLoadVideo = false;
        mDAUVideoConfig = config;
        if (isEnterGame) {
            loadVideo();
        }
    }

    /**
     * Same as reSetVideoConfig for the custom rewarded config read through getVideoConfig(4, 2).
     */
    public void reSetCustomVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (config == null || config.adzUnionType != UNION_TYPE_MAX) {
            DAULogger.LogDByDebug("Max reSetCustomVideoConfig");
            stopLoadCusVideo = true;
            return;
        }
        stopLoadCusVideo = false;
        mDAUCustomVideoConfig = config;
        if (isEnterGame) {
            loadCustomVideo();
        }
    }

    /**
     * Loads the cold app-open ad. When MaxAppOpenAdManager refuses the load, the listener is told
     * at once that no ad was received.
     */
    @Override
    public void showSplash() {
        DAULogger.LogDByDebug("MAX showSplash");
        // Starts the clock that the splash fill-time and failure reports measure against.
        splashStartTime = System.currentTimeMillis();
        boolean showSplash = MaxAppOpenAdManager.getInstance().loadSplash(mDAUSplashConfig.adzUnionIdVals);
        if (!showSplash) {
            if (null != mDAUSplashListener) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    @Override
    public void removeSplash(Context context) {
        DAULogger.LogDByDebug("MAX removeSplash");
    }

    /**
     * Hot splash path: needs ApplovinInitManager to allow init at request, rewires the callbacks
     * with the new config, then starts the hot load.
     */
    @Override
    public void initAndLoadHotSplash(final ViewGroup viewGroup, DAUSplashConfig config,
                                     Context context, final DAUSplashListener listener) {
        DAULogger.LogDByDebug("MAX initSplash");
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        initSplash(viewGroup, config, context, listener);
        splashStartTime = System.currentTimeMillis();
        MaxAppOpenAdManager.getInstance().loadHotSplash(config.adzUnionIdVals);
    }

    /**
     * Reports the platform request (upType 5) for every attempt, even when no hot splash is ready.
     * On success it arms the splash timeout with message code 14.
     */
    @Override
    public boolean showHotSplash() {
        if (mDAUSplashConfig == null) {
            return false;
        }
        reportPlatformRequest(mDAUSplashConfig);
        if (MaxAppOpenAdManager.getInstance().showHotSplash()) {
            postShowTimeout(14, mSplashLoadName, mDAUSplashConfig);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the custom rewarded ad on the first call and wires its listeners, then requests an ad
     * only after game entry. Needs both the custom config and listener, and mContext must be an
     * Activity.
     */
    @Override
    public void loadCustomVideo() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        if (customRewardedAd == null) {
            // The unit id is taken from the config at creation time. Later config resets replace
            // mDAUCustomVideoConfig but not this object.
            customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals, (Activity) mContext);
            customRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" customVideo onAdDisplayed : ");
                    mDAUCustomVideoListener.onVideoStarted();
                    // Show time and the show report are recorded only for the two AppLovin names,
                    // and only those cancel timeout message 3.
                    if (TextUtils.equals(mCustomVideoLoadName, "AppLovin")) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, false);
                        removeShowTimeout(3);
                    } else if (TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, true);
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" customVideo onAdHidden : ");
                    closeCustomVideo();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" customVideo onAdClicked : ");
                    if (TextUtils.equals(mCustomVideoLoadName, "AppLovin")) {
                        reportClickAd(mDAUCustomVideoConfig, false);
                    } else if (TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportClickAd(mDAUCustomVideoConfig, true);
                    }
                    mDAUCustomVideoListener.onVideoAdClick();
                }

                // Request and failure reports are always sent as non-exchange, because the failed
                // request carries no network name.
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    reportRequestAd(mDAUCustomVideoConfig, false);
                    reportRequestAdError(mDAUCustomVideoConfig, false, error.getCode(), error.getMessage(), customVideoStartTime);
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
                    log(" customVideo onAdLoadFailed  s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                    mDAUCustomVideoListener.onVideoAdFailedToLoad(" code : " + error.getCode());
                    // Type 1 retries once after 30 s. Type 2 goes through
                    // reloadCustomVideoForFailed with a doubling delay.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" customVideo failed reloadAd");
                                loadCustomVideoAds();
                            }
                        }, DELAY_TIME);
                    } else {
                        if (reloadAdType == 2) {
                            reloadCustomVideoForFailed();
                        }
                    }
                }

                // A success clears the failure streak, so the next failure waits 2 s again.
                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" customVideo toString : " + ad.toString());
                    reloadCustomVideoCount = 0;
                    mCustomVideoLoadName = ad.getNetworkName();
                    log(" customVideo onAdLoaded networkName: " + mCustomVideoLoadName);
                    mDAUCustomVideoListener.onVideoAdLoaded();
                    if (TextUtils.equals(mCustomVideoLoadName, "AppLovin")) {
                        log(" customVideo onAdLoaded Applovin Bidding");
                        reportRequestAd(mDAUCustomVideoConfig, false);
                        reportRequestAdScucess(mDAUCustomVideoConfig, false, customVideoStartTime);
                    } else if (TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        log(" customVideo onAdLoaded Applovin Exchange");
                        reportRequestAd(mDAUCustomVideoConfig, true);
                        reportRequestAdScucess(mDAUCustomVideoConfig, true, customVideoStartTime);
                    }
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mCustomVideoLoadName, ad.getNetworkPlacement(),  mDAUCustomVideoConfig,
                            mDAUCustomVideoConfig.adzUnionIdVals, false);
                    // 缓存上报价格工具需要的数据
                    DAUAdmobChildConfig bdConfig = getVirIds(reportPid, ad.getAdUnitId());
                    video3ShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad,
                            mDAUCustomVideoConfig, false, getMaxPricePlatId(bdConfig), getMaxPriceAdzPlat(bdConfig), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUCustomVideoConfig);
                }

                // Starts loading the next ad right away, then reports the display error only for
                // the two AppLovin network names.
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" customVideo onAdDisplayFailed : ");
                    //重新加载Applovin广告
                    log(" customVideo displayFailed reloadAd");
                    loadCustomVideoAds();
                    if (TextUtils.equals(mCustomVideoLoadName, "AppLovin")||TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportShowAdAdError(mDAUCustomVideoConfig, error.getCode(),error.getMessage());
                    }
                }

                // The listener gets both rewarded and completed on reward. The completion report
                // is gated by canReportVideoCompleted, so it goes out once per show.
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" customVideo onUserRewarded : ");
                    mDAUCustomVideoListener.onVideoRewarded("");
                    mDAUCustomVideoListener.onVideoCompleted();
                    if (TextUtils.equals(mCustomVideoLoadName, "AppLovin")) {
                        reportVideoCompleted(mDAUCustomVideoConfig, false);
                    } else if (TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportVideoCompleted(mDAUCustomVideoConfig, true);
                    }
                }
            });

            // Creative ids are keyed by the current custom config so the show, click and purchase
            // reports can attach them.
            customRewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (null != mDAUCustomVideoConfig) {
                        creativeIdMap.put(mDAUCustomVideoConfig, creativeId);
                    }
                }
            });
            // Revenue flow for the custom rewarded slot; second bid prices come from
            // video3ShowPlatJhPriceBean.
            customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ad.getRevenue());
                        boolean canReportRevenue = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), mDAUCustomVideoConfig.priceFilterMap);
                        String reportPid = MaxAdRevenueUtil.getReportPid(ad, mDAUCustomVideoConfig, false);
                        if (canReportRevenue && ad.getRevenue() > 0) {
                            String price = ConfigValueParser.formatRevenue(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                                reportPrice(mDAUCustomVideoConfig, price, 1, false);
                            } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                                reportPrice(mDAUCustomVideoConfig, price, 1, true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUCustomVideoConfig.adzUnionIdVals);
                            }
                        }
                        ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), PLATFORM, mDAUCustomVideoConfig.adzCode, networkName);
                        bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                        bean.setSecond_price_max(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPrice());
                        bean.setSecond_price_backup(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPriceBackUp());
                        reportMaxValue(bean, isLovin, mDAUCustomVideoConfig, reportPid, canReportRevenue);
                    }

                }
            });
        }
        // Passes the context, config and ad object to AmazonManager on every call, including calls
        // that reuse an existing ad object.
        AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUCustomVideoConfig, customRewardedAd);
        // Before game entry the ad object is prepared but nothing is requested.
        if (isEnterGame) {
            loadCustomVideoAds();
        }
    }

    /**
     * Does nothing unless an ad is ready. The work runs on the UI thread because it adds an
     * overlay view and starts the show.
     */
    @Override
    public void showCustomVideo() {
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay's touch-to-close runs the same closeCustomVideo as onAdHidden,
                    // and isCustomVideoClose keeps the listener from hearing two closes.
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeCustomVideo();
                        }
                    });
                    isCustomVideoClose = false;
                    // The timeout message is posted before showAd; onAdDisplayed removes it, and
                    // if no display arrives in time the handler reports a show timeout.
                    postShowTimeout(3, mCustomVideoLoadName, mDAUCustomVideoConfig);
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        customRewardedAd.showAd((Activity) mContext);
                    }
                }
            });
        }
    }

    /**
     * Shows the game-play interstitial when one is ready, with the same overlay, close guard and
     * timeout (code 10) as the main interstitial; location is not used.
     */
    @Override
    public void showGamePlayInterstitial(String location) {
        if (mDAUInterstitialGamePlayConfig == null) {
            return;
        }
        // The platform request is reported before the readiness check, so unfilled attempts are
        // counted too.
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);
        boolean isReady = interstitialGamePlayAd != null && interstitialGamePlayAd.isReady();
        if (isReady) {
            getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                }
            });
            isInterGamePlayClose = false;
            postShowTimeout(10, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                interstitialGamePlayAd.showAd((Activity) mContext);
            }
        }
    }

    /**
     * Shows the main interstitial when one is ready. The overlay, the reset of isInterClose and
     * timeout code 6 come before showAd, so a close or a missing display is handled from the
     * start.
     */
    @Override
    public void showInterstitial(String location) {
        log(" showInterstitial location : " + location);
        if (mDAUInterstitialConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInterstitialConfig);
        boolean isReady = interstitialAd != null && interstitialAd.isReady();
        if (isReady) {
            getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter(mDAUInterstitialConfig, mIntersLoadName);
                }
            });
            isInterClose = false;
            postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                interstitialAd.showAd((Activity) mContext);
            }
        }
    }

    /**
     * Builds and loads the game-play interstitial. The ad object is created only inside
     * ApplovinInitManager's success callback, so the SDK is ready before the object exists.
     */
    @Override
    public void loadGamePlayInterstitial() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || mContext == null) {
            return;
        }

        ApplovinInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                // Built only once. Listeners, the review and revenue hooks and the AmazonManager
                // link are attached only to a new object.
                if (interstitialGamePlayAd == null) {
                    interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals, (Activity) mContext);
                    interstitialGamePlayAd.setListener(new MaxAdListener() {

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            log("gamePlayInters onAdDisplayed : ");
                            mDAUInterstitialGamePlayListener.onShowAd();
                            if (TextUtils.equals(mIntersGamePlayLoadName, "AppLovin")) {
                                setInterShowTime();
                                reportShowAd(mDAUInterstitialGamePlayConfig, false);
                                removeShowTimeout(10);
                            } else if (TextUtils.equals(mIntersGamePlayLoadName, "APPLOVIN_EXCHANGE")) {
                                setInterShowTime();
                                reportShowAd(mDAUInterstitialGamePlayConfig, true);
                                removeShowTimeout(10);
                            }
                            // The platform-back report goes out on every display, whatever the
                            // network name.
                            reportPlatformBack(mDAUInterstitialGamePlayConfig);
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            log("gamePlayInters onAdHidden");
                            closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            log("gamePlayInters onAdClicked");
                            if (TextUtils.equals(mIntersGamePlayLoadName, "AppLovin")) {
                                reportClickAd(mDAUInterstitialGamePlayConfig, false);
                            } else if (TextUtils.equals(mIntersGamePlayLoadName, "APPLOVIN_EXCHANGE")) {
                                reportClickAd(mDAUInterstitialGamePlayConfig, true);
                            }
                            mDAUInterstitialGamePlayListener.onClickAd();
                        }

                        // The failure is reported as non-exchange because no network name comes
                        // with it. The listener message joins the error code and message with no
                        // separator.
                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                            reportRequestAdError(mDAUInterstitialGamePlayConfig, false, error.getCode(), error.getMessage(), interGamePlayStartTime);
                            reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                            reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                            mDAUInterstitialGamePlayListener.onReceiveAdFailed("onAdLoadFailed, id: " + adUnitId + ", error: " + error.getCode() + error.getMessage());
                            if (reloadAdType == 1) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        log("gamePlayInters failed reload");
                                        loadGamePlayInters();
                                    }
                                }, DELAY_TIME);
                            } else {
                                if (reloadAdType == 2) {
                                    reloadGamePlayInterCount++;
                                    log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                                    // Doubling delay in milliseconds: the third straight failure
                                    // gives 2^3 × 1000 = 8000 ms. The counter is reset in
                                    // onAdLoaded.
                                    long delay = (int) Math.pow(2, reloadGamePlayInterCount) * 1000;
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            log("gamePlayInters Runnable reloadInter");
                                            loadGamePlayInters();
                                        }
                                    }, delay);
                                }
                            }
                        }

                        // Requests the next ad before reporting, so a failed display does not
                        // leave the slot empty.
                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            log("onAdDisplayFailed");
                            //重新加载Applovin广告
                            loadGamePlayInters();
                            if (TextUtils.equals(mIntersGamePlayLoadName, "AppLovin")||TextUtils.equals(mIntersGamePlayLoadName, "APPLOVIN_EXCHANGE")) {
                                reportShowAdAdError(mDAUInterstitialGamePlayConfig, error.getCode(), error.getMessage());
                            }
                        }

                        // Takes the network name from the delivered ad, then sends the
                        // request-success, rota and bidding reports that depend on it.
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            reloadGamePlayInterCount = 0;
                            mIntersGamePlayLoadName = ad.getNetworkName();
                            log("gamePlayInters onAdLoaded networkName: " + mIntersGamePlayLoadName);
                            mDAUInterstitialGamePlayListener.onReceiveAdSuccess();
                            if (TextUtils.equals(mIntersGamePlayLoadName, "AppLovin")) {
                                reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                                reportRequestAdScucess(mDAUInterstitialGamePlayConfig, false, interGamePlayStartTime);
                            } else if (TextUtils.equals(mIntersGamePlayLoadName, "APPLOVIN_EXCHANGE")) {
                                reportRequestAd(mDAUInterstitialGamePlayConfig, true);
                                reportRequestAdScucess(mDAUInterstitialGamePlayConfig, true, interGamePlayStartTime);
                            }
                            reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                            reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                            String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersGamePlayLoadName, ad.getNetworkPlacement(),  mDAUInterstitialGamePlayConfig,
                                    mDAUInterstitialGamePlayConfig.adzUnionIdVals, false);
                            // 缓存上报价格工具需要的数据
                            DAUAdmobChildConfig bdConfig = getVirIds(reportPid, ad.getAdUnitId());
                            int5ShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad,
                                    mDAUInterstitialGamePlayConfig, false, getMaxPricePlatId(bdConfig), getMaxPriceAdzPlat(bdConfig), ad.getRevenue());
                            reportMaxBidPriceRequestSuccess(int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                                    reportPid, mDAUInterstitialGamePlayConfig);
                        }
                    });
                    interstitialGamePlayAd.setAdReviewListener(new MaxAdReviewListener() {
                        @Override
                        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                            if (null != mDAUInterstitialGamePlayConfig) {
                                creativeIdMap.put(mDAUInterstitialGamePlayConfig, creativeId);
                            }
                        }
                    });

                    interstitialGamePlayAd.setRevenueListener(new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(MaxAd ad) {
                            if (ad != null) {
                                String networkName = ad.getNetworkName();
                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ad.getRevenue());
                                boolean canReportRevenue = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), mDAUInterstitialGamePlayConfig.priceFilterMap);
                                String reportPid = MaxAdRevenueUtil.getReportPid(ad, mDAUInterstitialGamePlayConfig, false);
                                if (canReportRevenue && ad.getRevenue() > 0) {
                                    String price = ConfigValueParser.formatRevenue(ad.getRevenue() * 1000000);
                                    if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                                        reportPrice(mDAUInterstitialGamePlayConfig, price, 1, false);
                                    } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                                        reportPrice(mDAUInterstitialGamePlayConfig, price, 1, true);
                                    } else {
                                        MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                    }
                                }
                                ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), PLATFORM, mDAUInterstitialGamePlayConfig.adzCode, networkName);
                                bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                                boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                                bean.setSecond_price_max(int5ShowPlatJhPriceBean == null ? 0 : int5ShowPlatJhPriceBean.getSecondBidPrice());
                                bean.setSecond_price_backup(int5ShowPlatJhPriceBean == null ? 0 : int5ShowPlatJhPriceBean.getSecondBidPriceBackUp());
                                reportMaxValue(bean, isLovin, mDAUInterstitialGamePlayConfig, reportPid, canReportRevenue);
                            }

                        }
                    });
                    // Runs only when the object was just built, right after its listeners are
                    // attached.
                    AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialGamePlayConfig, interstitialGamePlayAd);
                }
                log("Max loadGamePlayInterstitial");
                // With init succeeded the object normally exists here; loadGamePlayInters then
                // queues the request through the net controller.
                if (interstitialGamePlayAd != null) {
                    loadGamePlayInters();
                } else {
                    log("load error interstitialGamePlayAd is null");
                }
            }

            @Override
            public void onInitFail(Object object) {
                log(" loadGamePlayInterstitial ApplovinInit onInitFail ");
            }
        });

    }

    /**
     * Builds and loads the main interstitial. Like the game-play path, it waits for
     * ApplovinInitManager's success callback, and it needs config, listener and context to be set.
     */
    @Override
    public void loadInterstitial() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null || mContext == null) {
            return;
        }
        ApplovinInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                // The review listener is attached before the ad listener, but all hooks are on the
                // object before its first loadAd.
                if (interstitialAd == null) {
                    interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals, (Activity) mContext);
                    interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                        @Override
                        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                            if (null != mDAUInterstitialConfig) {
                                creativeIdMap.put(mDAUInterstitialConfig, creativeId);
                            }
                        }
                    });

                    interstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            log(" Inters onAdDisplayed : ");
                            mDAUInterstitialListener.onShowAd();
                            if (TextUtils.equals(mIntersLoadName, "AppLovin")) {
                                setInterShowTime();
                                reportShowAd(mDAUInterstitialConfig, false);
                                removeShowTimeout(6);
                            } else if (TextUtils.equals(mIntersLoadName, "APPLOVIN_EXCHANGE")) {
                                setInterShowTime();
                                reportShowAd(mDAUInterstitialConfig, true);
                                removeShowTimeout(6);
                            }
                            reportPlatformBack(mDAUInterstitialConfig);
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            log(" Inters onAdHidden : ");
                            closeInter(mDAUInterstitialConfig, mIntersLoadName);
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            log(" Inters onAdClicked : ");
                            if (TextUtils.equals(mIntersLoadName, "AppLovin")) {
                                reportClickAd(mDAUInterstitialConfig, false);
                            } else if (TextUtils.equals(mIntersLoadName, "APPLOVIN_EXCHANGE")) {
                                reportClickAd(mDAUInterstitialConfig, true);
                            }
                            mDAUInterstitialListener.onClickAd();
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            reportRequestAd(mDAUInterstitialConfig, false);
                            reportRequestAdError(mDAUInterstitialConfig, false, error.getCode(), error.getMessage(), interStartTime);
                            reportRotaRequestAd(mDAUInterstitialConfig);
                            reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                            mDAUInterstitialListener.onReceiveAdFailed(" Inters onAdLoadFailed :  " + " s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                            // Type 1: one retry after 30 s. Type 2: reloadInterForFailed with 2,
                            // 4, 8… seconds. Any other type: no retry.
                            if (reloadAdType == 1) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        log(" Inters failed reloadAd ");
                                        loadInterAds();
                                    }
                                }, DELAY_TIME);
                            } else {
                                if (reloadAdType == 2) {
                                    reloadInterForFailed();
                                }
                            }
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            log(" Inters onAdDisplayFailed : ");
                            //重新加载Applovin广告
                            loadInterAds();
                            if (TextUtils.equals(mIntersLoadName, "AppLovin")||TextUtils.equals(mIntersLoadName, "APPLOVIN_EXCHANGE")) {
                                reportShowAdAdError(mDAUInterstitialConfig, error.getCode(),error.getMessage());
                            }
                        }

                        // Success resets the doubling counter and records which network won, which
                        // decides the exchange flag on later show and click reports.
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            reloadInterCount = 0;
                            mIntersLoadName = ad.getNetworkName();
                            log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                            mDAUInterstitialListener.onReceiveAdSuccess();
                            if (TextUtils.equals(mIntersLoadName, "AppLovin")) {
                                reportRequestAd(mDAUInterstitialConfig, false);
                                reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                            } else if (TextUtils.equals(mIntersLoadName, "APPLOVIN_EXCHANGE")) {
                                reportRequestAd(mDAUInterstitialConfig, true);
                                reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                            }
                            reportRotaRequestAd(mDAUInterstitialConfig);
                            reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                            String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersLoadName, ad.getNetworkPlacement(),  mDAUInterstitialConfig,
                                    mDAUInterstitialConfig.adzUnionIdVals, false);
                            // 缓存上报价格工具需要的数据
                            DAUAdmobChildConfig bdConfig = getVirIds(reportPid, ad.getAdUnitId());
                            intShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad,
                                    mDAUInterstitialConfig, false, getMaxPricePlatId(bdConfig), getMaxPriceAdzPlat(bdConfig), ad.getRevenue());
                            reportMaxBidPriceRequestSuccess(intShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                                    reportPid, mDAUInterstitialConfig);
                        }
                    });

                    interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(MaxAd ad) {
                            if (ad != null) {
                                String networkName = ad.getNetworkName();
                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ad.getRevenue());
                                boolean canReportRevenue = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), mDAUInterstitialConfig.priceFilterMap);
                                String reportPid = MaxAdRevenueUtil.getReportPid(ad, mDAUInterstitialConfig, false);
                                if (canReportRevenue && ad.getRevenue() > 0) {
                                    String price = ConfigValueParser.formatRevenue(ad.getRevenue() * 1000000);
                                    if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                                        reportPrice(mDAUInterstitialConfig, price, 1, false);
                                    } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                                        reportPrice(mDAUInterstitialConfig, price, 1, true);
                                    } else {
                                        MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUInterstitialConfig.adzUnionIdVals);
                                    }
                                }
                                ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode, networkName);
                                bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                                boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                                bean.setSecond_price_max(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPrice());
                                bean.setSecond_price_backup(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPriceBackUp());
                                reportMaxValue(bean, isLovin, mDAUInterstitialConfig, reportPid, canReportRevenue);
                            }
                        }
                    });
                    // Registers the new interstitial with AmazonManager once, after all SDK hooks
                    // are attached.
                    AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialConfig, interstitialAd);
                }
                DAULogger.LogDByDebug("Max loadInterstitial");
                if (interstitialAd != null) {
                    loadInterAds();
                } else {
                    DAULogger.LogDByDebug("interstitialAd is null");
                }

            }

            @Override
            public void onInitFail(Object object) {
                DAULogger.LogDByDebug(" no init  Applovin ");
            }
        });
    }

    /**
     * Builds the rewarded video object on first use and then always asks loadVideoAds for a load.
     * Unlike the interstitials, it does not wait for the init callback.
     */
    @Override
    public void loadVideo() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        // The unit id comes from the config at the first call and the object is kept from then on.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(mDAUVideoConfig.adzUnionIdVals, (Activity) mContext);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" video onAdDisplayed : ");
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, "AppLovin")) {
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, false);
                        removeShowTimeout(1);
                    } else if (TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, true);
                        removeShowTimeout(1);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" video onAdHidden : ");
                    closeVideo();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" video onAdClicked : ");
                    if (TextUtils.equals(mVideoLoadName, "AppLovin")) {
                        reportClickAd(mDAUVideoConfig, false);
                    } else if (TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportClickAd(mDAUVideoConfig, true);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    reportRequestAd(mDAUVideoConfig, false);
                    reportRequestAdError(mDAUVideoConfig, false, error.getCode(), error.getMessage(), videoStartTime);
                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);
                    log(" video onAdLoadFailed  s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                    mDAUVideoListener.onVideoAdFailedToLoad(" code : " + error.getCode());
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" video failed reloadAd");
                                loadVideoAds();
                            }
                        }, DELAY_TIME);
                    } else {
                        if (reloadAdType == 2) {
                            reloadVideoForFailed();
                        }
                    }
                    // Clears the loaded flag after scheduling any retry, so showVideo falls back
                    // to isReady until the next success.
                    isVideoLoad = false;
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Video toString : " + ad.toString());
                    // showVideo also treats this flag as ready, in addition to
                    // rewardedAd.isReady().
                    isVideoLoad = true;
                    reloadVideoCount = 0;
                    mVideoLoadName = ad.getNetworkName();
                    log(" Video onAdLoaded networkName: " + mVideoLoadName);
                    mDAUVideoListener.onVideoAdLoaded();
                    if (TextUtils.equals(mVideoLoadName, "AppLovin")) {
                        reportRequestAd(mDAUVideoConfig, false);
                        reportRequestAdScucess(mDAUVideoConfig, false, videoStartTime);
                    } else if (TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportRequestAd(mDAUVideoConfig, true);
                        reportRequestAdScucess(mDAUVideoConfig, true, videoStartTime);
                    }
                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mVideoLoadName, ad.getNetworkPlacement(),  mDAUVideoConfig,
                            mDAUVideoConfig.adzUnionIdVals, false);
                    // 缓存上报价格工具需要的数据
                    DAUAdmobChildConfig bdConfig = getVirIds(reportPid, ad.getAdUnitId());
                    videoShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad,
                            mDAUVideoConfig, false, getMaxPricePlatId(bdConfig), getMaxPriceAdzPlat(bdConfig), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(videoShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                            reportPid, mDAUVideoConfig);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" video onAdDisplayFailed : ");
                    //重新加载Applovin广告
                    loadVideoAds();
                    if (TextUtils.equals(mVideoLoadName, "AppLovin")||TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportShowAdAdError(mDAUVideoConfig, error.getCode(),error.getMessage());
                    }
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" video onUserRewarded : ");
                    mDAUVideoListener.onVideoRewarded("");
                    mDAUVideoListener.onVideoCompleted();
                    if (TextUtils.equals(mVideoLoadName, "AppLovin")) {
                        reportVideoCompleted(mDAUVideoConfig, false);
                    } else if (TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
                        reportVideoCompleted(mDAUVideoConfig, true);
                    }
                }
            });

            rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (null != mDAUVideoConfig) {
                        creativeIdMap.put(mDAUVideoConfig, creativeId);
                    }
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
                        boolean canReportRevenue = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), mDAUVideoConfig.priceFilterMap);
                        String reportPid = MaxAdRevenueUtil.getReportPid(ad, mDAUVideoConfig, false);
                        if (canReportRevenue && ad.getRevenue() > 0) {
                            String price = ConfigValueParser.formatRevenue(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                                reportPrice(mDAUVideoConfig, price, 1, false);
                            } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                                reportPrice(mDAUVideoConfig, price, 1, true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUVideoConfig.adzUnionIdVals);
                            }
                        }
                        ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode, networkName);
                        bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                        bean.setSecond_price_max(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPrice());
                        bean.setSecond_price_backup(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPriceBackUp());
                        reportMaxValue(bean, isLovin, mDAUVideoConfig, reportPid, canReportRevenue);
                    }
                }
            });
            // Only the newly built object is registered with AmazonManager.
            AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUVideoConfig, rewardedAd);
        }
        DAULogger.LogDByDebug("max loadVideo");
        if (rewardedAd != null) {
            loadVideoAds();
        } else {
            DAULogger.LogDByDebug("rewardedAd is null");
        }
    }

    /**
     * Queues a custom video load through AdsNetControllerUtils under the key "maxCusVideo".
     * Nothing is queued while the slot is stopped or not set up.
     */
    private void loadCustomVideoAds() {
        log("max load start cus video");
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || customRewardedAd == null || stopLoadCusVideo) {
            log(" custom video null");
            return;
        }
        AdsNetControllerUtils.getInstance().addTimeTask("maxCusVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                DAULogger.LogDByDebug("net controller time down : maxCusVideo");
                // Rechecked inside the task because a config reset may have stopped the slot or
                // cleared state while the task waited.
                if (customRewardedAd == null || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || stopLoadCusVideo) {
                    return;
                }
                customRewardedAd.loadAd();
                // The start time is stamped after loadAd is called, so fill times are measured
                // from the real request.
                customVideoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Posts the load on mHandler, which startRquestAds must have created.
     */
    private void reloadCustomVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                loadCustomVideoAds();
            }
        }, delay);
    }

    // 失败后按 2^n 秒递增延迟重新加载
    private void reloadCustomVideoForFailed() {
        // Counter goes up before the delay is worked out: the first failure waits 2^1 × 1000 =
        // 2000 ms, the second 4000 ms.
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount " + reloadCustomVideoCount);
        long delay = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime " + delay);
        reloadCustomVideoDelay(delay);
    }

    /**
     * Shared by onAdHidden and the overlay touch. It always queues the next load, but notifies the
     * listener and removes the overlay only once per show.
     */
    private void closeCustomVideo() {
        // Placed before the guard so that even a duplicate close asks for a new ad.
        loadCustomVideoAds();
        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        mDAUCustomVideoListener.onVideoAdClosed();
        removeFullScreenView();

        // Close duration is reported only for the two AppLovin network names, measured from the
        // show time setVideoShowTime stored.
        if (TextUtils.equals(mCustomVideoLoadName, "AppLovin") || TextUtils.equals(mCustomVideoLoadName, "APPLOVIN_EXCHANGE")) {
            DAULogger.LogDByDebug("MAX custom video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
    }

    /**
     * Only logs; no platform-back event is sent for the custom video.
     */
    @Override
    public void reportCustomVideoBack() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 6 not report");
    }

    @Override
    public void stop(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Sends the platform click (upType 12) for the custom video config, if one is set.
     */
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
     * Pause hides the banner and stops auto refresh only when the game currently wants it shown;
     * resume reverses that.
     */
    @Override
    public void pause(Context context) {
        setBannerVisibility(false);
    }

    @Override
    public void resume(Context context) {
        setBannerVisibility(true);
    }

    /**
     * Picks the banner container once. A supplied view group is cast to RelativeLayout, so it must
     * be one. Otherwise a full-screen RelativeLayout is added to the main activity.
     */
    private void initBannerRootViewIfNeed(ViewGroup viewGroup) {
        if (mBannerContainer == null) {
            if (viewGroup != null) {
                mBannerContainer = (RelativeLayout) viewGroup;
            } else {
                Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
                mBannerContainer = new RelativeLayout(activity);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(mBannerContainer, lp);
            }
        }
    }

    /**
     * Builds the banner view on the first successful init and requests a banner. Each later call
     * reloads the existing view. The view is rebuilt only after reSetBannerConfig destroys it.
     */
    @Override
    public void loadBanner() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUBannerConfig == null || mDAUBannerListener == null || mContext == null) {
            return;
        }
        log("max load start banner");
        ApplovinInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                // Records the unit id the view is built with, so reSetBannerConfig can detect a
                // change.
                if (bannerAdView == null) {
                    bannerUnionId = mDAUBannerConfig.adzUnionIdVals;
                    bannerAdView = new MaxAdView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext);
                    bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                        @Override
                        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                            if (null != mDAUBannerConfig) {
                                creativeIdMap.put(mDAUBannerConfig, creativeId);
                            }
                        }
                    });

                    bannerAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            log("refreshNeedReportAdsRevenue " + refreshNeedReportAdsRevenue);
                            // Marks a fresh load. showBannerView turns this into
                            // refreshNeedReportAdsRevenue once the banner is placed.
                            isLoadBanner = true;
                            if (refreshNeedReportAdsRevenue) {
                                refreshNeedReportAdsRevenue = false;

                                reportJhAdvPrice(mDAUBannerConfig);
                            }
                            // This must stay after reportJhAdvPrice. Resetting first would
                            // silently drop a held ZDravivan revenue of the previous ad.
                            resetSdkRevenueCheckFlag(mDAUBannerConfig);
                            // The name is set after the flag handling and before showBanner, so
                            // placement uses the new network (for example the bottom margin
                            // choice).
                            mBannerLoadName = maxAd.getNetworkName();
                            // When the game has not asked for a banner, the loaded ad is kept
                            // hidden with auto refresh stopped until showBanner.
                            if (!mGameShowBanner) {
                                bannerAdView.setVisibility(View.GONE);
                                bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                                bannerAdView.stopAutoRefresh();
                            } else {
                                DAULogger.LogDByDebug("max loaded显示Banner");
                                showBanner(mBannerPosition);
                            }
                            log(" Banner onAdLoaded networkName: " + mBannerLoadName);
                            // For banners the show report is sent at load time, together with the
                            // request success, because each banner refresh counts as a show.
                            if (TextUtils.equals(mBannerLoadName, "AppLovin")) {
                                reportRequestAd(mDAUBannerConfig, false);
                                reportRequestAdScucess(mDAUBannerConfig, false, bannerStartTime);
                                reportShowAd(mDAUBannerConfig, false);
                            } else if (TextUtils.equals(mBannerLoadName, "APPLOVIN_EXCHANGE")) {
                                reportRequestAd(mDAUBannerConfig, true);
                                reportRequestAdScucess(mDAUBannerConfig, true, bannerStartTime);
                                reportShowAd(mDAUBannerConfig, true);
                            }

                            String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, maxAd.getNetworkPlacement(),  mDAUBannerConfig,
                                    mDAUBannerConfig.adzUnionIdVals, false);
                            // 缓存上报价格工具需要的数据
                            DAUAdmobChildConfig bdConfig = getVirIds(reportPid, maxAd.getAdUnitId());
                            // Only child configs whose real platform id is 528 send this extra
                            // show report through MaxReportManager.
                            tryReportApiAdsShow(bdConfig, reportPid, maxAd.getAdUnitId());
                            reportRotaRequestAd(mDAUBannerConfig);
                            reportRotaRequestAdSuccess(mDAUBannerConfig, bannerStartTime);
                            bannerShowPlatJhPriceBean = AdsUtil.getInstance().getMaxPriceBean(maxAd,
                                    mDAUBannerConfig, false, getMaxPricePlatId(bdConfig),
                                    getMaxPriceAdzPlat(bdConfig), maxAd.getRevenue());
                            reportMaxBidPriceRequestSuccess(bannerShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                                    reportPid, mDAUBannerConfig);
                            // The next auto-refresh load is timed from this moment, so fill times
                            // cover one refresh interval.
                            bannerStartTime = System.currentTimeMillis();
                            // The listener hears both received and shown on every load.
                            mDAUBannerListener.onReceiveAdSuccess();
                            mDAUBannerListener.onShowAd();
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            log(" Banner onAdDisplayed : ");
                            // Marks the display, so a ZDravivan revenue still inside its 2 s delay
                            // is treated as shown.
                            isBannerShowCallback = true;
                            reportJhAdvPrice(mDAUBannerConfig);
                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            log(" Banner onAdHidden : ");
                            // Hiding cancels the planned flush on the next load and flushes any
                            // held ZDravivan revenue now.
                            refreshNeedReportAdsRevenue = false;
                            reportJhAdvPrice(mDAUBannerConfig);
                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {
                            log(" Banner onAdClicked : ");
                            mDAUBannerListener.onClickAd();
                            if (TextUtils.equals(mBannerLoadName, "AppLovin")) {
                                reportClickAd(mDAUBannerConfig, false);
                            } else if (TextUtils.equals(mBannerLoadName, "APPLOVIN_EXCHANGE")) {
                                reportClickAd(mDAUBannerConfig, true);
                            }
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                            log(" Banner onAdLoadFailed : ");
                            // A failed refresh clears the load marker and the revenue flags, so no
                            // pending flush carries over to the next ad.
                            isLoadBanner = false;
                            resetSdkRevenueCheckFlag(mDAUBannerConfig);
                            reportRequestAd(mDAUBannerConfig, false);
                            reportRequestAdError(mDAUBannerConfig, false, maxError.getCode(), maxError.getMessage(), bannerStartTime);
                            reportRotaRequestAd(mDAUBannerConfig);
                            reportRotaRequestAdFail(mDAUBannerConfig, bannerStartTime);
                            mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + maxError.getCode());
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            log(" Banner onAdDisplayFailed : ");
                            // Display errors are reported only for the two AppLovin network names,
                            // as a new event with the SDK error code and message.
                            if (TextUtils.equals(mBannerLoadName, "AppLovin")||TextUtils.equals(mBannerLoadName, "APPLOVIN_EXCHANGE")) {
                                reportShowAdAdError(mDAUBannerConfig, maxError.getCode(),maxError.getMessage());
                            }
                        }

                        @Override
                        public void onAdExpanded(MaxAd maxAd) {
                            log(" Banner onAdExpanded : ");
                        }

                        @Override
                        public void onAdCollapsed(MaxAd maxAd) {
                            log(" Banner onAdCollapsed : ");
                        }
                    });


                    bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(final MaxAd ad) {
                            log("max 价格回调 onAdRevenuePaid " + ad);
                            // Handles the revenue 2 s later on the looper of the thread that
                            // delivered it, so a display callback that arrives within those 2 s is
                            // already recorded in isBannerShowCallback. ZDravivan revenue is only
                            // stored here, and reportJhAdvPrice sends it later on a display, a
                            // hide or the next load. Revenue from every other network is reported
                            // when this runnable runs.
                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The ad and the flag are stored before the network check, so
                                    // reportJhAdvPrice can find a held ZDravivan revenue later.
                                    isBannerRevenueCallback = true;
                                    maxBannerRevenueAd = ad;
                                    if(null != ad){
                                        if(TextUtils.equals(ad.getNetworkName(), ZDravivanNetWorkName)){
                                            // A ZDravivan revenue is sent here only if the display
                                            // already happened. Otherwise it stays held until
                                            // reportJhAdvPrice runs.
                                            if(isBannerShowCallback){
                                                reportJhAdvPrice(mDAUBannerConfig);
                                            }
                                        }else{
                                            reportAdsRevenue(ad,mDAUBannerConfig,isBannerShowCallback);
                                        }
                                    }
                                }
                            },2000);

                        }
                    });
                    // Height comes from the SDK's adaptive banner size: in portrait for the
                    // activity's width, in landscape for a 360 dp width, which matches the
                    // landscape width showBannerView uses.
                    int heightDp;
                    Resources resources = mContext.getResources();
                    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) mContext).getHeight();
                    } else {
                        heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, mContext).getHeight();
                    }

                    // Converted to pixels and stored for getBannerHeight and the layout params in
                    // showBannerView.
                    final int heightPx = AppLovinSdkUtils.dpToPx(mContext, heightDp);
                    mBannerHeight = heightPx;
                    // Asks the SDK for an adaptive banner to match the adaptive height worked out
                    // above.
                    bannerAdView.setExtraParameter("adaptive_banner", "true");
                    AmazonManager.getInstance().addMaxAmazonBanner(mContext, mDAUBannerConfig, bannerAdView);
                }
                DAULogger.LogDByDebug("max loadBanner");
                // bannerStartTime is reset right after loadAd so the first fill time measures this
                // request.
                if (bannerAdView != null) {
                    bannerAdView.loadAd();
                    bannerStartTime = System.currentTimeMillis();
                } else {
                    DAULogger.LogE("No init Banner");
                }
            }

            @Override
            public void onInitFail(Object object) {
                DAULogger.LogE("No init applovin ");
            }
        });

    }

    /**
     * Convenience overload that shows the banner at the given position without the other options.
     */
    public void showBanner(int adPos) {
        showBanner(adPos, false);
    }

    /**
     * Flushes any held ZDravivan revenue before hiding and cancels the flush planned for the next
     * load.
     */
    @Override
    public void hiddenBanner() {
        // Hiding flushes any held ZDravivan revenue first, because reportJhAdvPrice needs
        // refreshNeedReportAdsRevenue cleared so the next load will not flush again.
        log(" hiddenBanner ");
        mGameShowBanner = false;
        refreshNeedReportAdsRevenue = false;
        reportJhAdvPrice(mDAUBannerConfig);
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Empties the container and detaches the banner view, places the banner again at adPos, then
     * starts a new load; isHighMemory and mBannerTopY are not used.
     */
    @Override
    public void showBanner(int adPos, final boolean isHighMemory, int mBannerTopY) {
        log("showBanner " + " isHighMemorySDK " + " mBannerTopY");
        clearBannerRootView();
        clearBannerAdView(bannerAdView);
        showBanner(adPos, false);
        loadBanner();
    }

    /**
     * Removes every child of the container, including bannerRootView, so showBannerView will add
     * it back.
     */
    private void clearBannerRootView() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * Takes the view out of whatever parent holds it. No-op for a null view or one with no parent.
     */
    private void clearBannerAdView(View adsLayout) {
        if (adsLayout == null) {
            return;
        }
        if (adsLayout.getParent() == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) adsLayout.getParent();
        vg.removeView(adsLayout);
    }

    /**
     * Shows the rewarded video when the SDK says ready or the last load succeeded. The adPos
     * argument is not used.
     */
    @Override
    public void showVideo(String adPos) {
        if (rewardedAd != null && (rewardedAd.isReady() || isVideoLoad)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeVideo();
                        }
                    });
                    isVideoClose = false;
                    // Timeout code 1 is armed before showAd; onAdDisplayed removes it for the two
                    // AppLovin names.
                    postShowTimeout(1, mVideoLoadName, mDAUVideoConfig);
                    // Cleared before showAd so a second showVideo call does not pass the readiness
                    // check on this flag alone.
                    isVideoLoad = false;
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        rewardedAd.showAd((Activity) mContext);
                    }
                }
            });
        }
    }

    /**
     * Queues the rewarded load through the net controller under the key "maxVideo". The guard and
     * the task recheck both honour stopLoadVideo set by reSetVideoConfig.
     */
    private void loadVideoAds() {
        log("max load start video");
        if (mDAUVideoConfig == null || mDAUVideoListener == null || rewardedAd == null || stopLoadVideo) {
            log(" video null");
            return;
        }
        AdsNetControllerUtils.getInstance().addTimeTask("maxVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                DAULogger.LogDByDebug("net controller time down : maxVideo");
                if (rewardedAd == null || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
                    return;
                }
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Delayed rewarded reload. It posts on mHandler, so startRquestAds must already have run.
     */
    private void reloadVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                loadVideoAds();
            }
        }, delay);
    }

    // 失败后按 2^n 秒递增延迟重新加载
    private void reloadVideoForFailed() {
        // Doubling backoff: after n straight failures the delay is 2^n seconds, so the fourth
        // failure waits 16000 ms.
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount " + reloadVideoCount);
        long delay = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime " + delay);
        reloadVideoDelay(delay);
    }

    /**
     * Shared close path for onAdHidden and the overlay touch. It requests the next ad first, then
     * notifies the listener only once per show.
     */
    private void closeVideo() {
        loadVideoAds();
        if (isVideoClose) {
            return;
        }
        log("close video");
        isVideoClose = true;
        isVideoLoad = false;
        mDAUVideoListener.onVideoAdClosed();
        // Restarts the video clock at close, so the next request's timing does not include the
        // time on screen.
        videoStartTime = System.currentTimeMillis();

        // Applovin需要关闭的时候上报关闭时长
        if (TextUtils.equals(mVideoLoadName, "AppLovin") || TextUtils.equals(mVideoLoadName, "APPLOVIN_EXCHANGE")) {
            DAULogger.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        removeFullScreenView();
    }

    /**
     * Close path for the main interstitial. The next load is queued first, then the guard makes
     * the listener call, overlay removal and close reports happen once per show.
     */
    private void closeInter(DAUInterstitialConfig config, String loadName) {
        loadInterAds();
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        mDAUInterstitialListener.onCloseAd();

        removeFullScreenView();

        // The close-time and insert-close reports go out only for the two AppLovin network names.
        if (TextUtils.equals(loadName, "AppLovin") || TextUtils.equals(loadName, "APPLOVIN_EXCHANGE")) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
        }
    }

    /**
     * Same as closeInter for the game-play interstitial slot, using its own close flag and
     * listener.
     */
    private void closeInterGamePlay(DAUInterstitialConfig config, String loadName) {
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;
        mDAUInterstitialGamePlayListener.onCloseAd();
        removeFullScreenView();

        if (TextUtils.equals(loadName, "AppLovin") || TextUtils.equals(loadName, "APPLOVIN_EXCHANGE")) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
        }
    }

    /**
     * Safe to call when no overlay was ever created; it does nothing then.
     */
    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * Built lazily on the stored context, and the same overlay is reused for every full-screen
     * slot.
     */
    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Queues the main interstitial load under the key "maxInter". Both checks honour
     * stopLoadInter, so a reset away from MAX cancels loads already waiting.
     */
    private void loadInterAds() {
        log("max load start inter");
        if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            log(" inter null");
            return;
        }
        AdsNetControllerUtils.getInstance().addTimeTask("maxInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                DAULogger.LogDByDebug("net controller time down : maxInter");
                if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
                    return;
                }
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Posts the delayed interstitial reload on mHandler, which startRquestAds must have created.
     */
    private void reloadInterDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                loadInterAds();
            }
        }, delay);
    }

    // 失败后按 2^n 秒递增延迟重新加载
    private void reloadInterForFailed() {
        // Delay is 2^count seconds: count 1 gives 2000 ms and count 5 gives 32000 ms. onAdLoaded
        // resets the count.
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount " + reloadInterCount);
        reloadInterDelay((int) Math.pow(2, reloadInterCount) * 1000);
    }

    /**
     * Queues the game-play interstitial load under the key "maxInter5". Inside the task only the
     * ad object and the stop flag are rechecked.
     */
    private void loadGamePlayInters() {
        log("max load start inter");
        if (interstitialGamePlayAd == null || mDAUInterstitialGamePlayConfig == null
                || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            log(" inter null");
            return;
        }
        AdsNetControllerUtils.getInstance().addTimeTask("maxInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                DAULogger.LogDByDebug("net controller time down : maxInter5");
                if (interstitialGamePlayAd == null || stopLoadGameInter) {
                    log("load error interstitialGamePlayAd is null");
                    return;
                }
                interstitialGamePlayAd.loadAd();
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 收到ZMaticoo横幅收益回调后,上报暂存的收益
     */
    private void reportJhAdvPrice(DAUAdzBaseConfig config) {
        // Flushes a held banner revenue. Only adzCode "BANNER" does anything; every other code
        // just logs.
        if (config == null) {
            return;
        }
        String adzCode = config.adzCode;
        switch (adzCode) {
            case "BANNER":
                DAULogger.LogDByDebug("reportJhAdvPrice isSdkRevenueCallback " + isBannerRevenueCallback +
                        " isSdkShowCallback " + isBannerShowCallback + " adzCode：" + config.adzCode
                        + " refreshNeedReportAdsRevenue " + refreshNeedReportAdsRevenue);
                MaxAd maxAd = maxBannerRevenueAd;
                // Sends only when a revenue callback was recorded and the stored ad came from
                // ZDravivan. Revenue from other networks was already reported by the revenue
                // runnable.
                if (isBannerRevenueCallback && null != maxAd && TextUtils.equals(maxAd.getNetworkName(), ZDravivanNetWorkName)) {
                    isBannerRevenueCallback = false;
                    refreshNeedReportAdsRevenue = false;
                    // isBannerShowCallback is read before it is cleared, so the revenue is marked
                    // shown or not according to the displays seen so far.
                    reportAdsRevenue(maxAd, config, isBannerShowCallback);
                    isBannerShowCallback = false;
                }
                break;
            default:
                DAULogger.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + config.adzCode);
                break;
        }
    }

    /**
     * 重置收益和展示回调判断标志位
     */
    private void resetSdkRevenueCheckFlag(DAUAdzBaseConfig config) {
        // Clears both banner revenue flags for adzCode "BANNER" and leaves maxBannerRevenueAd as
        // it is. The flush in reportJhAdvPrice then ignores that ad until a new revenue callback
        // sets the flag again.
        if (config == null) {
            return;
        }
        String adzCode = config.adzCode;
        switch (adzCode) {
            case "BANNER":
                isBannerShowCallback = false;
                isBannerRevenueCallback = false;
                break;
            default:
                DAULogger.LogDByDebug("不处理，未知adzCode：" + config.adzCode);
                break;
        }
    }

    /**
     * Places the banner in its wrapper and starts auto refresh. It also arms the next-load flush
     * when a fresh load is being shown.
     */
    private void showBannerView() {
        if (bannerAdView == null) {
            return;
        }
        // A fresh load being placed means its ZDravivan revenue may still be held, so the next
        // onAdLoaded should flush it. Without a fresh load the flush is cancelled.
        if (isLoadBanner) {
            isLoadBanner = false;
            refreshNeedReportAdsRevenue = true;
        }else{
            refreshNeedReportAdsRevenue = false;
        }

        if (bannerRootView == null) {
            bannerRootView = new BannerCantiner(mContext);
        }
        log(" showBannerView ");
        // Portrait spans the full width. Landscape uses a 360 dp width, the same width used for
        // the adaptive height in loadBanner.
        int width;
        RelativeLayout.LayoutParams rlp;
        //判断是否横竖屏
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlp = new RelativeLayout.LayoutParams(width, mBannerHeight);
        } else {
            // 横屏
            width = CommonUtil.dip2px(mContext, 360);
            rlp = new RelativeLayout.LayoutParams(width, mBannerHeight);
        }

        // Position 1 and unknown values align to the bottom, and 2 aligns to the top. The banner
        // is always centred horizontally.
        if (mBannerPosition == 1) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // These two network names get the bottom margin from
            // AdsUtil.getAdmobBannerBottomMargin; other networks sit flush at the bottom.
            if ("Google Admob".equalsIgnoreCase(mBannerLoadName) || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
                rlp.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
            }
        } else if (mBannerPosition == 2) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The wrapper is added to the container only when it has no parent, so repeated shows do
        // not add it twice. It stays detached if no container was set up.
        if ((ViewGroup) bannerRootView.getParent() == null) {
            if (mBannerContainer != null) {
                mBannerContainer.addView(bannerRootView);
            }
        }
        ViewGroup vg = (ViewGroup) bannerAdView.getParent();
        bannerRootView.setLayoutParams(rlp);
        // The banner view is added only when it has no parent. A view still inside the wrapper
        // just gets the new layout params.
        if (vg == null) {
            bannerRootView.addView(bannerAdView);
        }
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.startAutoRefresh();

    }

    /**
     * Records that the game wants a banner and where, then places it. The isClose argument is not
     * used.
     */
    public void showBanner(int pos, boolean isClose) {
        log(" showBanner adPos : " + pos);
        mGameShowBanner = true;
        mBannerPosition = pos;
        showBannerView();
    }

    /**
     * Sends an API show report for the child placement when its real platform id is 528, with an
     * empty second argument.
     */
    private void tryReportApiAdsShow(DAUAdmobChildConfig childConfig, String reportPid, String adUnitId) {
        if (childConfig != null && AppUtil.getRealPlatId(childConfig.platformId) == 528) {
            log(" tryReportApiAdsShow childPlacementId " + reportPid + " pid " + adUnitId);
            MaxReportManager.getInstance().reportShowAd(reportPid, "", adUnitId);
        }
    }


    /**
     * Changes visibility only while the game wants a banner and the state really changes. Hiding
     * also lets the SDK pause auto refresh at once.
     */
    private void setBannerVisibility(boolean show) {
        if (bannerAdView == null) {
            return;
        }
        if (!mGameShowBanner) {
            return;
        }
        boolean isShowing = (bannerAdView.getVisibility() == View.VISIBLE);
        if (show == isShowing) {
            return;
        }
        if (show) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        } else {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    // 累加次数，命中阈值时上报对应等级
    private void handleAdsLevel(Context context, String key) {
        // The count is kept in shared preferences under key, so it survives restarts and each call
        // adds 1.
        int count = UserApp.curApp().getSharePrefParamIntValue(key, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(key, count);
        // Only exact matches report. The fifth call hits index 2 and reports level 3. Counts
        // between thresholds, and counts after 1000, report nothing.
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (count == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                return;
            }
        }
    }

    /**
     * One level event goes to the statistics helper with the level in its map, and a named event
     * "key_level" goes to AppsFlyer and Firebase, for example "inters_click_level_3".
     */
    private void onEventByAdsClickNum(Context context, String key, int level) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        StatisticHelper2.trackEvent(key, map, 1);
        String eventName = key + "_" + level;
        AppsFlyerHelper.logEvent(eventName);
        FirebaseHelper.logEvent(eventName);
    }

    /**
     * Only the first click after each show sends the full click report (upType 4) and the reClick
     * 0 event. Later clicks before the next show only send the event with reClick 1.
     */
    protected void reportClickAd(DAUAdzBaseConfig config, boolean isExchange) {
        if (!canReportClick) {
            adsOnClickNewEvent(config, 1);
            return;
        }
        canReportClick = false;
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        // adzType 0 clicks carry the last click position recorded by BannerCantiner.
        if (config.adzType == 0) {
            reportMap.put("pos", BannerCantiner.lastClickPosition);
        }
        reportMap.putAll(AdsEventReporter.getInstance().getGameParam());
        reportMap.put("upType", 4);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
        // adzType 1 clicks also advance the inters click level counter.
        if (config.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnClickNewEvent(config, 0);
        // After a counted click this tells UserApp to block the next interstitial, then counts the
        // click against the ad zone's limits.
        UserApp.setAllowShowInter(false);
        setNumCount(config.adzId, 4);
    }

    /**
     * Reports each bidder's price from the loaded ad's price list as a win or a loss (upType 18).
     * It does nothing unless the config's custom maxbid_report value parses to 1.
     */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> priceList, String reportPid, DAUAdzBaseConfig config) {
        //不传maxbid_report,或者传0不上报
        if (ConfigValueParser.getLong(config.customParams.get("maxbid_report"), 0L) != 1L) {
            return;
        }
        String uniteId = config.adzUnionIdVals;
        // Needs a non-empty list, a report pid and the config's unit id; otherwise it returns
        // without reporting.
        if (null == priceList || priceList.isEmpty() || TextUtils.isEmpty(reportPid) || TextUtils.isEmpty(uniteId)) {
            return;
        }
        for (HashMap<String, Object> map : priceList) {
            if (null != map && !map.isEmpty()) {
                String childPid = ConfigValueParser.getString(map.get("network_placement"), "");
                String networkName = ConfigValueParser.getString(map.get("network_name"), "");
                if (TextUtils.isEmpty(childPid) || TextUtils.isEmpty(networkName)) {
                    continue;
                }
                // Entries without a revenue get -1 and are skipped, so a bid of exactly 0 is still
                // reported.
                double price = ConfigValueParser.getDouble(map.get("revenue"), -1.0);
                if (price < 0) {
                    continue;
                }
                // A null extra map, as for a non-bidding child placement or an unknown one, skips
                // that bidder.
                HashMap<String, Object> extra = getMaxPriceExtraMessage(networkName, childPid, uniteId);
                if (null == extra) {
                    continue;
                }
                HashMap<String, Object> reportMap = getReportMap(config);
                reportMap.putAll(extra);
                // The bidder whose placement matches the winner's report pid is the win price; all
                // others are loss prices.
                if (TextUtils.equals(childPid, reportPid)) {
                    // Locale.US keeps a dot as the decimal mark with 8 places, so 0.0125 is sent
                    // as "0.01250000".
                    reportMap.put("winPrice", String.format(Locale.US, "%.8f", price));
                } else {
                    reportMap.put("losePrice", String.format(Locale.US, "%.8f", price));
                }
                reportMap.put("upType", 18);
                AdsEventReporter.getInstance().reportEventSever(reportMap);
            }
        }
    }


    /**
     * 用于多聚合竞价上报的子平台各项数据上报
     */
    private HashMap<String, Object> getMaxPriceExtraMessage(String networkName, String networkPlacement, String uniteId) {
        // Returns the platform fields for one bidder, or null when any input is empty or the
        // bidder cannot be reported.
        if (TextUtils.isEmpty(networkName) || TextUtils.isEmpty(networkPlacement) || TextUtils.isEmpty(uniteId)) {
            return null;
        }
        HashMap<String, Object> extra = new HashMap<>();
        switch (networkName) {
            case "AppLovin":
                extra.put("platformId", PLATFORM);
                break;
            case "APPLOVIN_EXCHANGE":
                extra.put("platformId", PLATFORM_EXCHANGE);
                extra.put("isSubPlat", 3);
                extra.put("pPlatId", PLATFORM);
                break;
            default:
                // Networks other than the two AppLovin names are looked up by their placement
                // within this unit id.
                DAUAdmobChildConfig proxyIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(networkPlacement, uniteId);
                if (proxyIds == null) {
                    return null;
                }
                // Only child configs marked bidding 1 are reported, with their own platform id,
                // adzPlat and virtual id under PLATFORM as parent.
                if (proxyIds.bidding == 1) {
                    extra.put("platformId", proxyIds.platformId);
                    extra.put("adzPlat", proxyIds.adzPlat);
                    extra.put("adIdVals", proxyIds.virId);
                    extra.put("isSubPlat", 3);
                    extra.put("pPlatId", PLATFORM);
                } else {
                    return null;
                }
                break;
        }
        return extra;
    }

    /**
     * Sends upType 12 with PLATFORM as platformId.
     */
    public void reportPlatformClick(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 12, PLATFORM);
    }

    /**
     * Falls back to 41 when no child config was found for the winning placement.
     */
    private int getMaxPriceAdzPlat(DAUAdmobChildConfig config) {
        return null == config ? 41 : config.adzPlat;
    }

    /***
     * 是否子平台单独竞价成功，是为渠道id，否为760
     */
    private int getMaxPricePlatId(DAUAdmobChildConfig config) {
        // Falls back to PLATFORM when no child config was found.
        return null == config ? PLATFORM : config.platformId;
    }

    /**
     * Returns null without a lookup when either the report pid or the unit id is empty.
     */
    private DAUAdmobChildConfig getVirIds(String reportPid, String adUnitId) {
        DAUAdmobChildConfig childConfig = null;
        if (!TextUtils.isEmpty(reportPid) && !TextUtils.isEmpty(adUnitId)) {
            childConfig = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(reportPid, adUnitId);
        }
        return childConfig;
    }

    /**
     * Sends the request event (upType 1) and counts it against the ad zone's limits as upType 1.
     */
    protected void reportRequestAd(DAUAdzBaseConfig config, boolean isExchange) {
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        setNumCount(config.adzId, 1);
        reportMap.put("upType", 1);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Measures how long the failed request took and sends upType 23, but only when the online
     * value REPORT_REQUEST_AD_FAIL parses to true.
     */
    public void reportRequestAdError(DAUAdzBaseConfig config, boolean isExchange, int errorCode, String errorMsg, double startTime) {
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        // startTime is epoch milliseconds as double. For a request started 4500 ms earlier,
        // backTime is 4500 and the reported time is 4.5.
        double backTime = System.currentTimeMillis() - startTime;
        if (ConfigValueParser.getBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            double time = backTime / 1000;
            // Negative spans are sent as -1 and spans over 300 s as 300, so a 400 s wait becomes
            // 300.
            time = time < 0 ? -1 : time;
            time = time > 300 ? 300 : time;
            reportMap.put("backTime", time);
            reportMap.put("upType", 23);
            AdsEventReporter.getInstance().reportEventSever(reportMap);
        }
    }

    /**
     * Sends the fill event (upType 2) with fillTime in seconds, clamped to -1 below zero and to
     * 300 above; a span of exactly 0 ms leaves fillTime out.
     */
    protected void reportRequestAdScucess(DAUAdzBaseConfig config, boolean isExchange, double startTime) {
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        double fillTime = System.currentTimeMillis() - startTime;
        if (fillTime != 0) {
            double time = fillTime / 1000;
            time = time < 0 ? -1 : time;
            time = time > 300 ? 300 : time;
            reportMap.put("fillTime", time);
        }
        // Counts the fill against the ad zone's limits as upType 2.
        setNumCount(config.adzId, 2);
        reportMap.put("upType", 2);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Rota request event (upType 7) under PLATFORM, sent for every load result whatever the
     * network.
     */
    public void reportRotaRequestAd(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 7, PLATFORM);
    }


    /**
     * Rota fill event (upType 21): 2500 ms becomes 2.5 s, a negative span becomes -1, and anything
     * over 300 s becomes 300.
     */
    public void reportRotaRequestAdSuccess(DAUAdzBaseConfig config, double startTime) {
        double fillTime = System.currentTimeMillis() - startTime;
        fillTime = fillTime / 1000 < 0 ? -1 : fillTime / 1000;
        fillTime = fillTime > 300 ? 300 : fillTime;
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        reportMap.put("fillTime", fillTime);
        reportMap.put("upType", 21);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Rota failure event (upType 9) with the wait in seconds, capped at 300.
     */
    public void reportRotaRequestAdFail(DAUAdzBaseConfig config, double startTime) {
        double backTime = System.currentTimeMillis() - startTime;
        backTime = backTime / 1000;
        backTime = backTime > 300 ? 300 : backTime;
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        reportMap.put("backTime", backTime);
        reportMap.put("upType", 9);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Opens one click and one completion report for this show, sends the real-time show event
     * (upType 3) and the matching new event, then counts the show.
     */
    protected void reportShowAd(DAUAdzBaseConfig config, boolean isExchange) {
        canReportClick = true;
        canReportVideoCompleted = true;
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        reportMap.put("upType", 3);
        // Adds the game value parameters for this ad zone code before the real-time send.
        reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        AdsEventReporter.getInstance().reportEventSeverRealTime(reportMap);
        if (config.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        // adzType 0 sends no new event. adzType 1, or a code starting with "SPLASH2", sends
        // insert_show. Every other type sends the generic ad-show event.
        if (config.adzType != 0) {
            if (config.adzType != 1 && (TextUtils.isEmpty(config.adzCode) || !config.adzCode.startsWith("SPLASH2"))) {
                adsOnAdShowNewEvent(config);
            } else {
                adsOnInsertShowNewEvent(config);
            }
        }
        // Counts the show against the ad zone's limits as upType 3.
        setNumCount(config.adzId, 3);
    }

    /**
     * 累计广告次数
     */
    private void setNumCount(String adcd, int uptype) {
        // Finds the stored config whose adzId matches, checking banner, interstitial, game-play
        // interstitial, video and custom video in that order. Other ids change no count.
        DAUAdzBaseConfig dAUAdzBaseConfig = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adcd)) {
            dAUAdzBaseConfig = mDAUBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adcd)) {
            dAUAdzBaseConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adcd)) {
            dAUAdzBaseConfig = mDAUInterstitialGamePlayConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adcd)) {
            dAUAdzBaseConfig = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adcd)) {
            dAUAdzBaseConfig = mDAUCustomVideoConfig;
        }

        if (dAUAdzBaseConfig != null) {
            // Counting is skipped when the config has no limits, either null or "0,0,0,0".
            if (dAUAdzBaseConfig.timesLimit != null && !TextUtils.equals(dAUAdzBaseConfig.timesLimit, "0,0,0,0")) {
                // The key is adzType_adzId_all_(uptype−1): adzType 1, adzId "12" and a show
                // (uptype 3) give "1_12_all_2".
                NumUtil.getInstance().setNumCount(dAUAdzBaseConfig.adzType + "_" + dAUAdzBaseConfig.adzId + "_all" + "_" + (uptype - 1));
            }
        }
    }

    /**
     * Price event (upType 22) with the price run through ConfigValueParser.formatPrice and the
     * given price type. Exchange prices carry the sub-platform fields.
     */
    public void reportPrice(DAUAdzBaseConfig config, String price, int priceType, boolean isExchange) {
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        reportMap.put("showPrice", ConfigValueParser.formatPrice(price));
        reportMap.put("priceType", priceType);
        reportMap.put("upType", 22);
        reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Platform-back event (upType 6) under PLATFORM. Only adzType 1 adds the game value
     * parameters.
     */
    public void reportPlatformBack(DAUAdzBaseConfig config) {
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        reportMap.put("upType", 6);
        if (config != null && config.adzType == 1) {
            reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        }
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Platform request event (upType 5), sent by the show methods before their readiness check.
     * adzType 1 adds the game value parameters.
     */
    public void reportPlatformRequest(DAUAdzBaseConfig config) {
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        reportMap.put("upType", 5);
        if (config != null && config.adzType == 1) {
            reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        }
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Timeout event (upType 24) under the platform id the timeout handler worked out. Exchange
     * adds the sub-platform fields.
     */
    private void reportShowTimeOut(DAUAdzBaseConfig config, int platformId) {
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", platformId);
        if (platformId == PLATFORM_EXCHANGE) {
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        }
        reportMap.put("upType", 24);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Sends the new event named by AdEventNames.eventNames at index adsEvent, tagged "max" and
     * merged with the game parameters from StatisticFilter.
     */
    public void adsOnNewEvent(int adsEvent, DAUAdzBaseConfig config) {
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "max");
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[adsEvent], map, new int[]{1, 4});
    }

    /**
     * Same as adsOnNewEvent plus the error code and message. reportShowAdAdError uses it with
     * index 7.
     */
    public void adsOnNewEventError(int adsEvent, DAUAdzBaseConfig config, int errorCode, String errorMsg) {
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "max");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[adsEvent], map, new int[]{1, 4});
    }

    /**
     * 插屏广告展示回调
     */
    private void adsOnInsertShowNewEvent(DAUAdzBaseConfig config) {
        // insert_show carries the creative id (null when none was recorded), the difficulty unless
        // it is -1, and the current inter name when one is set.
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("creative_id", getCreative(config));
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(config));
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent("insert_show", map, new int[]{1, 4});
    }

    /**
     * 广告信息展示回调
     */
    private void adsOnAdShowNewEvent(DAUAdzBaseConfig config) {
        // Generic show event at AdEventNames index 2, with the ad type and creative id.
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "max");
        map.put("adz_type", config.adzType);
        map.put("creative_id", getCreative(config));
        DAULogger.LogDByDebug("DAUAdsManagerAdmob app_ad_show creativeId: " + getCreative(config));
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], map, new int[]{1, 4});
    }

    /**
     * 广告信息点击回调
     */
    private void adsOnClickNewEvent(DAUAdzBaseConfig config, int reClick) {
        // Click event at AdEventNames index 3. reClick is 0 for the first click after a show and 1
        // for repeats.
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "max");
        map.put("creative_id", getCreative(config));
        map.put("reClick", reClick);
        DAULogger.LogDByDebug("DAUAdsManagerMax app_ad_click creativeId: " + getCreative(config) + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[3], map, new int[]{1, 4});
    }

    /**
     * 关闭插屏
     *
     * @param config 插屏广告类型
     */
    private void adsOnInsertCloseNewEvent(DAUAdzBaseConfig config) {
        // insert_close carries the inter name and difficulty when known, plus the game parameters
        // for this ad zone code.
        HashMap<String, Object> map = createBaseNewEvent(config);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        map.putAll(AdsEventReporter.getInstance().getGameParam(config.adzCode));
        BaseActivityHelper.onNewEvent("insert_close", map, new int[]{1, 4});
    }

    /**
     * Returns the id the review listener stored for this config, or null when none has arrived.
     */
    private String getCreative(DAUAdzBaseConfig config) {
        if (null != creativeIdMap) {
            return creativeIdMap.get(config);
        }
        return "";
    }

    /**
     * Close-duration event (upType 13) in whole seconds. Both interstitial and rewarded closes use
     * it.
     */
    public void reportIntersClose(DAUAdzBaseConfig config, int showTime) {
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        reportMap.put("itstCloseTime", showTime);
        reportMap.put("upType", 13);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Sends the completion event (upType 16) once per show, then advances the video level counter
     * for adzType 4 and sends new event index 5.
     */
    protected void reportVideoCompleted(DAUAdzBaseConfig config, boolean isExchange) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> reportMap = getReportMap(config);
        if (isExchange) {
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        } else {
            reportMap.put("platformId", PLATFORM);
        }
        reportMap.putAll(AdsEventReporter.getInstance().getGameParam());
        reportMap.put("upType", 16);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
        if (config.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        adsOnNewEvent(5, config);
    }

    private void removeBannerParentView(ViewGroup bannerView) {
        if (bannerView != null && bannerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
        }
    }

    @Override
    public void reportVideoBack() {
        if (mDAUVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 6 not report");
    }

    @Override
    public void reportVideoRequest() {
        if (mDAUVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 5 not report");
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * Display errors become new event index 7 with the SDK code and message.
     */
    public void reportShowAdAdError(DAUAdzBaseConfig config, int errorCode, String errorMsg) {
        adsOnNewEventError(7, config, errorCode, errorMsg);
    }

    /**
     * Bound to the main looper, so timeout checks run on the UI thread whatever thread posted
     * them.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Maps the network name to the platform id used in the timeout report. Any other name
         * gives -1, which suppresses the report.
         */
        private int getPlatIdByName(String loadName) {
            if ("AppLovin".equals(loadName)) {
                return PLATFORM;
            } else if ("APPLOVIN_EXCHANGE".equals(loadName)) {
                return PLATFORM_EXCHANGE;
            }
            return -1;
        }

        /**
         * The name and config are read when the message fires, so a reload in between changes
         * which network the timeout is charged to.
         */
        private void notifyShowTimeout(DAUAdzBaseConfig config, String loadName) {
            int platId = getPlatIdByName(loadName);
            if (platId > 0 && config != null) {
                // The new event uses AdEventNames.eventSchemaVersion as its index into eventNames.
                adsOnNewEvent(AdEventNames.eventSchemaVersion, config);
                reportShowTimeOut(config, platId);
            }
        }

        /**
         * Message codes: 1 video, 3 custom video, 6 interstitial, 10 game-play interstitial, 14
         * splash. Each one's display callback removes it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    notifyShowTimeout(mDAUVideoConfig, mVideoLoadName);
                    break;
                case 6:
                    notifyShowTimeout(mDAUInterstitialConfig, mIntersLoadName);
                    break;
                case 10:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                    break;
                case 3:
                    notifyShowTimeout(mDAUCustomVideoConfig, mCustomVideoLoadName);
                    break;
                case 14:
                    notifyShowTimeout(mDAUSplashConfig, mSplashLoadName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Arms a show timeout only for ads loaded from the two AppLovin network names and only after
     * startRquestAds. The delay is 2000 ms unless the config supplies showOutTime.
     */
    private void postShowTimeout(int type, String adLoad, DAUAdzBaseConfig config) {
        boolean isExchange = "AppLovin".equals(adLoad) || "APPLOVIN_EXCHANGE".equals(adLoad);
        if (!isExchange || mShowTimeoutHandler == null) {
            return;
        }
        // Used only when config is null; otherwise AdsUtil.getShowOutTime turns the config's
        // showOutTime into the delay.
        int outTime = 2000;
        if (config != null) {
            outTime = AdsUtil.getInstance().getShowOutTime(config.showOutTime);
        }
        mShowTimeoutHandler.sendEmptyMessageDelayed(type, outTime);
    }

    /**
     * Cancels any pending timeout of this type. Does nothing before startRquestAds has created the
     * handler.
     */
    private void removeShowTimeout(int type) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(type);
        }
    }

    /**
     * Stored in whole seconds; reportInterCloseTime subtracts it from the close time.
     */
    private void setInterShowTime() {
        interShowTime = System.currentTimeMillis() / 1000;
    }

    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * A show at 1000 s and a close at 1015 s give 15 s. The show time is then set back to 0, so a
     * second close path reports nothing.
     */
    private void reportInterCloseTime(DAUAdzBaseConfig config) {
        int turnTime = ConfigValueParser.toInt(System.currentTimeMillis() / 1000 - interShowTime, 0);
        DAULogger.LogDByDebug("插屏视频展示时间：" + interShowTime + " 展示时长 (秒) ：" + turnTime);
        // interShowTime of 0 means no show was recorded; a negative span means the clock moved
        // back.
        if (interShowTime == 0 || turnTime < 0) {
            return;
        }
        interShowTime = 0;
        reportIntersClose(config, turnTime);
    }

    /**
     * Same as reportInterCloseTime using the video show time. The result goes out through
     * reportIntersClose as upType 13.
     */
    private void reportVideoCloseTime(DAUAdzBaseConfig config) {
        int turnTime = ConfigValueParser.toInt(System.currentTimeMillis() / 1000 - videoShowTime, 0);
        DAULogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + turnTime);
        if (videoShowTime == 0 || turnTime < 0) {
            return;
        }
        videoShowTime = 0;
        reportIntersClose(config, turnTime);
    }

    /**
     * Base map for the new events. platId is always 760 and pplatid 0 here, even for exchange ads.
     */
    private HashMap<String, Object> createBaseNewEvent(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", config.adzId);
        map.put("platId", 760);
        map.put("pplatid", 0);
        map.put("adzCode", config.adzCode);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        return map;
    }

    /**
     * Builds a new map on every call with the config's ids, reserved fields, device memory,
     * new-user flag, the error-message JSON, API source data and the scene tag, so callers can add
     * keys freely.
     */
    private HashMap<String, Object> getReportMap(DAUAdzBaseConfig config) {
        HashMap<String, Object> rptMap = new HashMap<>();
        rptMap.put("adzType", config.adzType);
        rptMap.put("adzId", config.adzId);
        rptMap.put("setId", config.setId);
        rptMap.put("flowGroupId", config.flowGroupId);
        rptMap.put("adIdVals", config.adzUnionIdVals);
        rptMap.put("rotaId", config.rotaId);
        rptMap.put("adzReserved", config.adzReserved);
        rptMap.put("setReserved", config.setReserved);
        rptMap.put("flowGroupReserved", config.flowGroupReserved);
        rptMap.put("rotaReserved", config.rotaReserved);
        rptMap.put("sdkVer", 2.51);
        rptMap.put("device_memory_size", AppUtil.getDevMemory());
        rptMap.put("life_first", AppUtil.isNewUser());
        rptMap.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(rptMap);
        rptMap.put("scene", AdsUtil.getInstance().getSceneAdzCode(config.adzCode));//统计sdk ad_show时所需的场景标签
        return rptMap;
    }

    /**
     * Small helper that sends a report map with only platformId and upType added.
     */
    private void reportAdsUpEvent(DAUAdzBaseConfig config, int upType, int platId) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", platId);
        map.put("upType", upType);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Posts the purchase report 2 s later on the main looper. Creative ids are read when it runs,
     * so an id stored by a review callback in that window is used.
     */
    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean bean, boolean canReportPrice, DAUAdzBaseConfig adzConfig, String reportPid, boolean canReport) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                printPriceLog(adzConfig.adzCode);
                bean.setCreativeIdPrimary(getCreative(adzConfig));
                bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                // Callers pass whether the network is one of the two AppLovin names. Those use the
                // id stored here, and other networks use MaxReportManager's id for the report pid.
                if (canReportPrice) {
                    bean.setCreativeId(getCreative(adzConfig));
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(reportPid);
                    bean.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(bean, canReport);
            }
        }, 2000);
    }

    /**
     * Debug-only listing of the winning and losing bids cached for one ad zone code; it returns at
     * once when logging is off.
     */
    private void printPriceLog(String adzCode) {
        if(!Logger.showLog){
            return;
        }
        if (TextUtils.isEmpty(adzCode)) {
            log(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> msgList;
        // Any code containing "BANNER" uses the banner bean. The other codes must match exactly,
        // and unknown codes only log.
        if (adzCode.contains("BANNER")) {
            if (null == bannerShowPlatJhPriceBean) {
                log(" printPriceLog bannerShowPlatJhPriceBean null ");
                return;
            }
            msgList = bannerShowPlatJhPriceBean.getMaxPriceSuccessPlat();
        } else if (TextUtils.equals("INTERSTITAL", adzCode)) {
            if (null == intShowPlatJhPriceBean) {
                log(" printPriceLog intShowPlatJhPriceBean null ");
                return;
            }
            msgList = intShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + intShowPlatJhPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + intShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else if (TextUtils.equals("INTERSTITAL5", adzCode)) {
            if (null == int5ShowPlatJhPriceBean) {
                log(" printPriceLog int5ShowPlatJhPriceBean null ");
                return;
            }
            msgList = int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + int5ShowPlatJhPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + int5ShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else if (TextUtils.equals("VIDEO", adzCode)) {
            if (null == videoShowPlatJhPriceBean) {
                log(" printPriceLog videoShowPlatJhPriceBean null ");
                return;
            }
            msgList = videoShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + videoShowPlatJhPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + videoShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else if (TextUtils.equals("VIDEO3", adzCode)) {
            if (null == video3ShowPlatJhPriceBean) {
                log(" printPriceLog video3ShowPlatJhPriceBean null ");
                return;
            }
            msgList = video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + video3ShowPlatJhPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + video3ShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else if(TextUtils.equals("SPLASH2", adzCode)){
            if (null == hotSplashShowPlatJhPriceBean) {
                log(" printPriceLog hotSplashShowPlatJhPriceBean null ");
                return;
            }
            msgList = hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + hotSplashShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
        }else {
            log(" printPriceLog adzCode 未知：" + adzCode);
            return;
        }
        StringBuilder message = new StringBuilder();
        if (msgList == null) {
            log(" printPriceLog maxPriceSuccessPlat null ");
            return;
        }
        for (HashMap<String, Object> msg : msgList) {
            if (null != msg) {
                message.append(msg).append(" ");
            }
        }
        log(" printPriceLog price adzCode " + adzCode + "==" + message);
    }

    /**
     * Reports one banner revenue. When isShow is false no display was seen: the bean is marked
     * invalid, and for ZDravivan the price goes out as "0" and the purchase report is told not to
     * count it.
     */
    private void reportAdsRevenue(MaxAd maxAd, DAUAdzBaseConfig config, boolean isShow) {
        // Shared by the delayed revenue runnable and the ZDravivan flush. Only the banner bean's
        // second bid prices are attached, so it is meant for banner revenue.
        printPriceLog(config.adzCode);
        String networkName = maxAd.getNetworkName();
        // The eCPM callback goes out for every revenue, including an unshown ZDravivan one.
        AdsManager.getInstance().ecpmCallBack(config.adzType, maxAd.getRevenue());
        boolean canReportPrice = AdsUtil.canReportPurchase(maxAd.getRevenue(), AdsUtil.getAdzPlatByName(networkName), config.priceFilterMap);
        // This is false only for a ZDravivan revenue without a display. Every other network reports
        // normally even when isShow is false.
        boolean needReport = !(!isShow &&
                TextUtils.equals(ZDravivanNetWorkName, networkName));
        String reportPid = MaxAdRevenueUtil.getReportPid(maxAd, config, false);
        if (canReportPrice && maxAd.getRevenue() > 0) {
            String price = ConfigValueParser.formatRevenue(maxAd.getRevenue() * 1000000);
            // The price event for an unshown ZDravivan ad is still sent, but with a zero value.
            if (!needReport) {
                price = "0";
            }
            if (TextUtils.equals(networkName, "AppLovin")) {//AppLovin
                reportPrice(config, price, 1, false);
            } else if (TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
                reportPrice(config, price, 1, true);
            } else {
                MaxReportManager.getInstance().reportPrice(reportPid, price, config.adzUnionIdVals);
            }
        }
        // The bean always carries the real revenue; only the price event is zeroed for the unshown
        // case.
        ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(maxAd.getRevenue(), PLATFORM, config.adzCode, networkName);
        bean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
        // Any revenue that arrived before a display, from any network, is flagged invalid on the
        // purchase bean.
        bean.setInvalidRevenue(!isShow);
        bean.setCreativeIdPrimary(getCreative(config));
        boolean isLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
        // Second bid prices come from the last banner load's price bean, or 0 when none has
        // loaded.
        bean.setSecond_price_max(bannerShowPlatJhPriceBean == null ? 0 : bannerShowPlatJhPriceBean.getSecondBidPrice());
        bean.setSecond_price_backup(bannerShowPlatJhPriceBean == null ? 0 : bannerShowPlatJhPriceBean.getSecondBidPriceBackUp());
        bean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
        if (isLovin) {
            bean.setCreativeId(getCreative(config));
        } else {
            String creativeId = MaxReportManager.getInstance().getCreativeId(reportPid);
            bean.setCreativeId(creativeId);
        }
        // The purchase is counted only when the price filter passed and the revenue is not an
        // unshown ZDravivan one.
        ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(bean, canReportPrice && needReport);
    }

}
