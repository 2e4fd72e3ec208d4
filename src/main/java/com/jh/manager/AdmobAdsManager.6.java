package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.ReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.HashMap;

/**
 * This manager runs the AdMob hot splash, the primary banner and banner3. Each banner has its own
 * view, load flag, adapter name, click flag, listener and timer, but the handler, context,
 * adUnitId and banner height are shared.
 */
public class AdmobAdsManager extends BaseAdsManager {

    private static int mAdPos;
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    /**
     * This value is passed as the platform id in every revenue bean built here.
     */
    private static int platformId = 108;
    String adUnitId = null;

    private AdView mBanner = null;

    private AdView mBanner3 = null;
    
    private Context mContext;
    private boolean mBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private String mBannerLoadName;
    private String mBanner3LoadName;
    private int mBannerHeight;
    private DAUBannerListener mDAUBannerListener;
    private DAUBannerListener mDAUBanner3Listener;
    private boolean mGameShowBanner = false;
    private boolean mMobileAdsInit = false;
    private boolean mHasBannerClick = false;
    private boolean mHasBanner3Click = false;
    private Handler mHandler;
    // 最新的banner是否已经收到回调
    private boolean isBannerHasResult;
    /**
     * This is true when the refresh rate is below 30 s, and it changes how the failure retry is
     * scheduled.
     */
    private boolean isBannerCustomRefresh;
    /**
     * Only the primary banner writes entries here, keyed by its config.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();
    /**
     * Start times are epoch milliseconds held as doubles, and each begins at construction until a
     * load resets it.
     */
    private double splashStartTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();
    private long bannerRefreshRateSec;
    private DAUBannerConfig mDAUBannerConfig;
    private DAUBannerConfig mDAUBanner3Config;
    Runnable refreshRunnable;

    @Override
    public void initAdsSdk(Application application) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (DAUAdzBaseConfig adzConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            // Only the first config with adzUnionType 1 matters, and the loop stops there either
            // way.
            if (adzConfig.adzUnionType == 1) {
                String delay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
                // A non-empty delay other than "0" skips SDK init here.
                if (!TextUtils.isEmpty(delay) && !"0".equals(delay)) {
                    break;
                }
                initAdmobSDK(application);
                break;
            }
        }
    }

    @Override
    public void initAndLoadHotSplash(final ViewGroup parentView, final DAUSplashConfig splashConfig,
                                     final Context context, final DAUSplashListener splashlistener) {
        DAULogger.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(parentView, splashConfig, context, splashlistener);
        // The splash timer restarts after initSplash, so timing covers only the hot splash load.
        splashStartTime = System.currentTimeMillis();
        // The revenue listener is set before loadHotSplash so it is in place before the load
        // starts.
        AdmobAppOpenAdManager.getInstance().setRevenueListener(new AdmobAppOpenAdManager.RevenueListener() {

            @Override
            public void onPaidEvent(AdValue value, String loadName) {
                DAULogger.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + value.getValueMicros() + " loadName " + loadName);
                // Micros convert to currency units, so 1,500,000 micros becomes 1.5.
                ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(value.getValueMicros() / 1000000d, platformId, splashConfig.adzCode, loadName);
                bean.setPrecisionType(value.getPrecisionType());
                bean.setRotaMessage(splashConfig.setId, splashConfig.flowGroupId, splashConfig.rotaId);
                // The creative id is attached only when the AdMob adapter itself served the ad;
                // other mediated networks carry no creative id.
                if (TextUtils.equals(loadName, ADMOB_ADAPTER_NAME)) {
                    bean.setCreativeId(getCreative(splashConfig));
                }
                boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, splashConfig.priceFilterMap);
                if (!canReport) {
                    return;
                }
                // For the hot splash the eCPM callback runs before the zero check, so a zero value
                // still reaches ecpmCallBack; only the price report below is skipped.
                AdsManager.getInstance().ecpmCallBack(splashConfig.adzType,
                        ConfigValueParser.toDouble(value.getValueMicros(), 0.0) / 1000000d);
                //hotsplash的eCPM为0时不上报
                if (value.getValueMicros() <= 0) {
                    return;
                }
                String price = ConfigValueParser.formatPrice(value.getValueMicros());
                // AdMob-served prices go through reportPrice. Mediated prices need the current
                // show id, and without one the price is stored against adzId instead.
                if (TextUtils.equals(loadName, ADMOB_ADAPTER_NAME)) {
                    reportPrice(splashConfig, price, 1);
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(splashConfig.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, splashConfig.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(splashConfig.adzId, price);
                    }
                }
            }
        });
        // This loads with the unit ids from adzUnionIdVals, and the paid events are handled by the
        // listener set above.
        AdmobAppOpenAdManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    @Override
    public void initBanner(final DAUBannerConfig bannerConfig, final Context context, final DAUBannerListener dauBannerListener, ViewGroup parentView) {
        mContext = context;
        mDAUBannerConfig = bannerConfig;
        mDAUBannerListener = dauBannerListener;
        DAULogger.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);
        double banRefreshTime = bannerConfig.banRefreshTime;
        // Zero or negative banRefreshTime falls back to 30 s, and the cast truncates, so 12.7
        // becomes 12. Any rate below 30 s marks the banner as custom-refreshed.
        bannerRefreshRateSec = (long) (banRefreshTime > 0 ? banRefreshTime : 30L);
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        stopBannerRefresh();
        initBannerRootViewIfNeed(parentView);
        // On a false result no new AdView is made and mBanner keeps its previous instance. The
        // refresh stop and root view setup above have already run.
        boolean initSuccess = getAppIdPid(bannerConfig.adzUnionIdVals);
        if (!initSuccess) {
            return;
        }
        // The old view is destroyed and detached before a new AdView replaces it, so no stale
        // banner stays in the layout.
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                // onAdClicked and onAdOpened can both fire for one click. This flag reports the
                // click once, and it stays set until the next successful load.
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                dauBannerListener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mBannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + error.getCode());
                // With custom refresh only the first failure after a result schedules a retry, so
                // repeated failures do not stack retries; with standard refresh every failure
                // retries after 15 s. A custom 10 s rate retries after 10000 ms.
                if (!isBannerCustomRefresh || !isBannerHasResult) {
                    isBannerHasResult = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, isBannerCustomRefresh ? bannerRefreshRateSec * 1000 : 15000);
                    stopBannerRefresh();
                }
                reportRequestAd(bannerConfig);
                reportRotaRequestAd(bannerConfig);
                reportRotaRequestAdFail(bannerConfig, bannerStartTime);
                reportRequestAdError(bannerConfig, error.getCode(), error.getMessage(), bannerStartTime);
                dauBannerListener.onReceiveAdFailed("Admob Banner FailedToLoad = " + error.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner onAdImpression");
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(bannerConfig);
                }
                tryReportApiAdsShow(mBanner);
                dauBannerListener.onShowAd();
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                if (mGameShowBanner) {
                    DAULogger.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }
                // The name is reset first so a load without ResponseInfo does not keep the
                // previous adapter's name.
                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    // The response id is kept per config for getCreative when a paid event
                    // arrives.
                    creativeIdMap.put(bannerConfig, mBanner.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(bannerConfig);
                    reportRequestAdScucess(bannerConfig, bannerStartTime);
                }
                reportRotaRequestAd(bannerConfig);
                dauBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(bannerConfig, bannerStartTime);
                // The timer restarts only on success, so after a failure the next duration still
                // counts from the last successful load.
                bannerStartTime = System.currentTimeMillis();
                // This re-arms click reporting for the ad that just loaded.
                mHasBannerClick = false;
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }
        };
        mBanner = new AdView(context);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000d, platformId, bannerConfig.adzCode, mBannerLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(bannerConfig.setId, bannerConfig.flowGroupId, bannerConfig.rotaId);
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        bean.setCreativeId(getCreative(bannerConfig));
                    }
                    boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, bannerConfig.priceFilterMap);
                    if (!canReport) {
                        return;
                    }
                    // Zero or negative values stop here, before ecpmCallBack, unlike the hot
                    // splash path.
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(bannerConfig.adzType,
                            ConfigValueParser.toDouble(adValue.getValueMicros(), 0.0) / 1000000d);
                    String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(bannerConfig, price, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, price, bannerConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId, price);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("初始化AdmobBanner mPid " + adUnitId);
        mBanner.setAdUnitId(adUnitId);
        AdSize adSize;
        int orientation = context.getResources().getConfiguration().orientation;
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Width is capped at 1536 px, so a 2160 px wide screen is sized as 1536 px.
            int screenWidth = Math.min(CommonUtil.getScreenWidth(mContext), 1536); // 保留width在1536像素下最大比例
            double admobBannerScale = AdsUtil.getAdmobBannerScale();
            // A scale of exactly 100 selects the standard fixed banner size instead of an adaptive
            // one.
            if (admobBannerScale == 100d) {
                // 官方默认尺寸
                adSize = AdSize.BANNER;
            } else {
                // The scale multiplies the dp width, so a scale of 0.8 on a 360 dp screen requests
                // a 288 dp adaptive banner.
                int dpWidth = (int) (admobBannerScale * CommonUtil.px2dip(mContext, screenWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, dpWidth);
            }
        } else {
            // Landscape always requests an adaptive banner 360 dp wide, whatever the screen width.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // Both banners write the same mBannerHeight, so the banner initialised last sets it.
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
    }

    @Override
    public void initBanner3(final DAUBannerConfig bannerConfig, final Context context, final DAUBannerListener dauBannerListener, ViewGroup parentView) {
        mContext = context;
        // One main-looper handler is created lazily and reused for the retry posts of both
        // banners.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUBanner3Config = bannerConfig;
        mDAUBanner3Listener = dauBannerListener;
        DAULogger.LogDByDebug("初始化AdmobBanner3 mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(parentView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner3 onAdClicked mHasBanner3Click : " + mHasBanner3Click);
                if (!mHasBanner3Click) {
                    mHasBanner3Click = true;
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner3 Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mBanner3Loaded = false;
                DAULogger.LogDByDebug("Admob Banner3 FailedToLoad = " + error.getCode());
                // Banner3 retries every failure after a fixed 15 s, with no custom refresh
                // handling.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner3Ads();
                    }
                }, 15000);
                reportRequestAd(bannerConfig);
                reportRotaRequestAd(bannerConfig);
                reportRotaRequestAdFail(bannerConfig, banner3StartTime);
                reportRequestAdError(bannerConfig, error.getCode(), error.getMessage(), banner3StartTime);
                dauBannerListener.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + error.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner3 onAdImpression");
                // The adapter name is read again at impression so the show report uses the adapter
                // that served this impression.
                if (null != mBanner3.getResponseInfo()) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob Banner3 onAdImpression " + mBanner3LoadName);
                }
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(bannerConfig);
                }
                // Banner3 re-arms click reporting on each impression rather than on load.
                mHasBanner3Click = false;

                dauBannerListener.onShowAd();
                reportPlatformBack(mDAUBanner3Config);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner3 Loaded");
                mBanner3Loaded = true;
                mBanner3LoadName = "";
                if (null != mBanner3.getResponseInfo()) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Banner3 Loaded name : " + mBanner3LoadName);
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(bannerConfig);
                    reportRequestAdScucess(bannerConfig, banner3StartTime);
                }
                reportRotaRequestAd(bannerConfig);
                dauBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(bannerConfig, banner3StartTime);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner3 onAdOpened");
            }
        };
        // The listener is built before this check, so on failure it is simply dropped.
        boolean initSuccess = getAppIdPid(bannerConfig.adzUnionIdVals);
        if (!initSuccess) {
            return;
        }

        // Banner3's old view is destroyed but not removed from its parent here.
        if (mBanner3 != null) {
            mBanner3.destroy();
        }
        mBanner3 = new AdView(context);
        mBanner3.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000d, platformId, bannerConfig.adzCode, mBanner3LoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(bannerConfig.setId, bannerConfig.flowGroupId, bannerConfig.rotaId);
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        bean.setCreativeId(getCreative(bannerConfig));
                    }
                    boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, bannerConfig.priceFilterMap);
                    if (!canReport) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    // Banner3 revenue is reported by price only and never passes through
                    // ecpmCallBack.
                    String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(bannerConfig, price, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, price, bannerConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId, price);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("初始化AdmobBanner3 mPid " + adUnitId);
        mBanner3.setAdUnitId(adUnitId);
        AdSize adSize;
        int orientation = context.getResources().getConfiguration().orientation;
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner3.setAdSize(adSize);
        // The listener is attached last, after the unit id and size have been set.
        mBanner3.setAdListener(adListener);
    }
}
