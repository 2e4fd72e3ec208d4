package com.jh.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.common.common.BaseActivityHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.report.ReportManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;
import app.ads.config.AdEventNames;
import app.appsflyer.StatisticFilter;
import java.util.HashMap;

public class AdmobAdsManager extends BaseAdsManager {
    private boolean stopLoadInter = false;
    private boolean stopLoadGameInter = false;
    private Context mContext = null;
    private Handler mHandler;
    private ShowTimeoutHandler mShowTimeoutHandler;
    private BannerCantiner mBannerCantiner;
    private RelativeLayout bottomContainer;
    private RelativeLayout parentLayout;
    private boolean isEnterGame = false;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoConfig mDAUInsertVideoConfig;
    private DAUVideoConfig mDAUCustomVideoConfig;
    String adUnitId = null;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;
    private DAUBannerConfig mDAUCollaspBannerConfig;
    private DAUBannerConfig mDAUBannerConfig;
    private DAUBannerConfig mDAUBanner3Config;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private boolean mGameShowBanner = false;
    private boolean mMobileAdsInit = false;

    private int DELAY_TIME = 30 * 1000;

    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    private boolean isBannerHasResult;
    private boolean isBannerCustomRefresh;
    private long bannerRefreshRateSec;
    private int bannerRotationType;
    private Runnable bannerLoadTask;
    private boolean needLoadCollaspBanner;
    private static int BANNER_ROTATION_TYPE_NORMAL = 0;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;
    private int mBannerHeight;
    private FullScreenViewUtil fullScreenViewUtil = null;
    private DAUBannerListener mDAUCollaspBannerListener;
    private DAUBannerListener mDAUBanner3Listener;
    private int reloadCount;
    private int reloadInsertCount;
    private int reloadCustomCount;
    private long videoShowTime;
    AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener;
    Runnable collaspBannerLoadTask;
    Runnable bannerRefreshRunnable;
    Runnable collaspBannerDelayTask;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;

    private static int mAdPos;

    /**
     * Resetting to NORMAL means the next startBannerRefresh waits a full interval instead of
     * reloading at once.
     */
    private void stopBannerRefresh() {
        if (null != mHandler) {
            mHandler.removeCallbacks(bannerLoadTask);
        }
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    /**
     * Small state machine. NORMAL schedules the first refresh after bannerRefreshRateSec seconds,
     * OVER reloads at once, and LOADING posts nothing, so repeated calls never queue a second
     * bannerLoadTask.
     */
    private void startBannerRefresh() {
        if (null != mHandler) {
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                // The rate is in seconds and long, so a rate of 30 gives a 30000 ms delay without
                // int overflow.
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }

    @Override
    public int getBannerHeight() {
        // A height of 0 means no banner size has been measured yet, so the base class value is
        // used.
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }

        return super.getBannerHeight();
    }

    private void showNormalBannerLayout() {
        int layout_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // This is true only for 2, which pins the banner to the top. Every other position,
        // including 1, keeps it at the bottom.
        if (mAdPos != 1 && mAdPos == 2) {
            layout_rule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        parentParams.addRule(layout_rule);
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentParams.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
        bottomContainer.setLayoutParams(parentParams);

        // The holder is created once and stays inside bottomContainer for all banner types.
        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏显示广告
            cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // 横屏
            cantinerParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 360.0F), mBannerHeight);
            cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cantinerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        mBannerCantiner.setLayoutParams(cantinerParams);

        ViewGroup vp = (ViewGroup) mBanner.getParent();
        DAULogger.LogD("showBanner parent : " + vp);
        // The view is added only while it has no parent, because adding a view that already has
        // one throws. A banner hidden by hiddenBanner has no parent and is attached again here.
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBanner.setLayoutParams(adsParams);
            mBannerCantiner.addView(mBanner);
        }
        // The result flag is set before bannerResume so the custom refresh cycle treats this
        // banner as already loaded.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(View.VISIBLE);
    }

    /**
     * The collapsible banner always sits at the bottom and wraps its content height, unlike the
     * fixed-height normal banner.
     */
    private void showCollaspBannerLayout() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomContainer.setLayoutParams(parentParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerCantiner.setLayoutParams(cantinerParams);

        ViewGroup vp = (ViewGroup) mCollaspBanner.getParent();
        DAULogger.LogD("showCollaspBanner parent : " + vp);
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCollaspBanner.setLayoutParams(adsParams);
            mBannerCantiner.addView(mCollaspBanner);
        }

        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(View.VISIBLE);
    }

    private void showBanner3Layout() {
        int layout_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // This is true only for 302, which pins the banner to the top. Every other position keeps
        // it at the bottom.
        if (mAdPos != 301 && mAdPos == 302) {
            layout_rule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(layout_rule);
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomContainer.setLayoutParams(parentParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerCantiner.setLayoutParams(cantinerParams);

        ViewGroup vp = (ViewGroup) mBanner3.getParent();
        DAULogger.LogD("showBanner3 parent : " + vp);
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBanner3.setLayoutParams(adsParams);
            mBannerCantiner.addView(mBanner3);
        }

        mBanner3.resume();
        mBanner3.setVisibility(View.VISIBLE);
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * The first config whose adzId matches wins, in the order below, so an id shared by two
     * placements is only counted for the earlier one.
     */
    private void setAdmobNumCount(String id, int num) {
        DAUAdzBaseConfig adConfig = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, id)) {
            adConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, id)) {
            adConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, id)) {
            adConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, id)) {
            adConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, id)) {
            adConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, id)) {
            adConfig = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, id)) {
            adConfig = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, id)) {
            adConfig = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, id)) {
            adConfig = mDAUInsertVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, id)) {
            adConfig = mDAUCustomVideoConfig;
        }
        // A null limit or "0,0,0,0" means no limit is configured, so nothing is counted.
        if (adConfig != null && adConfig.timesLimit != null && !TextUtils.equals(adConfig.timesLimit, "0,0,0,0")) {
            // The key ends in num - 1. For example, adzType 1, adzId "abc" and num 3 give
            // "1_abc_all_2".
            NumUtil.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (num - 1));
        }
    }

    /**
     * A 3 s reload after a close. Nothing is scheduled once stopLoadInter is set.
     */
    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }
        mHandler.postDelayed(InterTimeDownRunnable, 3 * 1000);
    }

    /**
     * A 3 s reload after a game-play close. Nothing is scheduled once stopLoadGameInter is set.
     */
    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3 * 1000);
    }

    /**
     * The earlier callback is removed first so at most one reload is pending, 10 s after the
     * latest close.
     */
    private void reloadCloseBanner3() {
        mHandler.removeCallbacks(bannerRefreshRunnable);
        mHandler.postDelayed(bannerRefreshRunnable, 10000);
    }

    /**
     * The earlier callback is removed first so at most one reload is pending, 10 s after the
     * latest close.
     */
    private void reloadCloseCollaspBanner() {
        mHandler.removeCallbacks(collaspBannerLoadTask);
        mHandler.postDelayed(collaspBannerLoadTask, 10000);
    }

    private void reloadVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, delayMillis);
    }

    private void reloadInsertVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                loadInsertVideo();
            }
        }, delayMillis);
    }

    private void reloadCustomVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, delayMillis);
    }

    /**
     * When connected, the first five failures retry after 5 s; the sixth waits 60 s and resets the
     * count, giving cycles of 5,5,5,5,5,60 seconds. When offline, every retry waits 60 s and the
     * count is reset.
     */
    private void reloadVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadCount < 5) {
                reloadCount++;
                loadTime = 5 * 1000;
            } else {
                reloadCount = 0;
            }
        } else {
            reloadCount = 0;
        }
        reloadVideoDelay(loadTime);
    }

    /**
     * Same backoff as reloadVideoForFailed, with its own counter so the two video types do not
     * share a retry budget.
     */
    private void reloadInsertVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadInsertCount < 5) {
                reloadInsertCount++;
                loadTime = 5 * 1000;
            } else {
                reloadInsertCount = 0;
            }
        } else {
            reloadInsertCount = 0;
        }
        reloadInsertVideoDelay(loadTime);
    }

    /**
     * Same backoff again, with a separate counter for the custom video.
     */
    private void reloadCustomVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadCustomCount < 5) {
                reloadCustomCount++;
                loadTime = 5 * 1000;
            } else {
                reloadCustomCount = 0;
            }
        } else {
            reloadCustomCount = 0;
        }
        reloadCustomVideoDelay(loadTime);
    }

    /**
     * A failed load waits DELAY_TIME (30 s). The wait flag marks that a load is already queued.
     */
    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    /**
     * A failed game-play load waits DELAY_TIME (30 s). The wait flag marks that a load is already
     * queued.
     */
    private void reloadIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }
        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * The duration is in whole seconds and clamped to 0..3600.
     */
    private void reportVideoCloseTime(DAUAdzBaseConfig adzConfig) {
        int showTime = ConfigValueParser.clampMin(System.currentTimeMillis() / 1000 - videoShowTime, 0);
        if (showTime > 3600) { //大于3600秒 直接赋值3600
            showTime = 3600;
        }
        DAULogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showTime);
        // A videoShowTime of 0 means no show is pending. Zeroing it here means a second close
        // report for the same show is skipped.
        if (videoShowTime != 0 && showTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, showTime);
        }
    }

    /**
     * The config is kept only when adzUnionType is 1. In that case the SDK is initialised first,
     * and the load starts only after the game has been entered.
     */
    private void reSetCollaspBannerConfig() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 1);
        if (config != null && config.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = config;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object obj) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object msg) {}
            });
        } else {
            // For any other config, the old collapsible view is destroyed and loading is switched
            // off so no stale ad is reused.
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    /**
     * The container is reused across calls and cleared of its old parent and child views before
     * being added to parentLayout again, so it is never attached twice.
     */
    private void resetBannerAdView() {
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    private void reportAdsUpEvent(DAUAdzBaseConfig adzBaseConfig, int upType) {
        HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
        reportMap.put("upType", upType);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Reports the event with upType 24.
     */
    private void reportShowTimeOut(DAUAdzBaseConfig adzBaseConfig) {
        reportAdsUpEvent(adzBaseConfig, 24);
    }

    /**
     * key is the message what used when the timeout was posted.
     */
    private void removeShowTimeout(int key) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(key);
        }
    }

    public void adsOnNewEvent(int eventType, DAUAdzBaseConfig adzBaseConfig) {
        adsOnNewEvent(eventType, adzBaseConfig, 0);
    }

    /**
     * eventType indexes AdEventNames.eventNames, so it must be within that array's bounds.
     */
    public void adsOnNewEventError(int eventType, DAUAdzBaseConfig adzBaseConfig, int errorCode, String errorMsg) {
        HashMap<String, Object> map = createBaseNewEvent(adzBaseConfig);
        map.put("jhsdk", "admob");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventType], map, new int[]{1, 4});
    }

    /**
     * Reports a show only for ads served through the API mediation adapter. If the response, the
     * adapter info, the "parameter" credential or adUnitId is missing or empty, the method returns
     * without reporting.
     */
    private void tryReportApiAdsShow(AdView adsView) {
        if (adsView == null) {
            return;
        }
        if (adsView.getResponseInfo() == null) {
            return;
        }
        ResponseInfo responseInfo = adsView.getResponseInfo();
        if (responseInfo == null) {
            return;
        }
        if (!TextUtils.equals(responseInfo.getMediationAdapterClassName(), AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) {
            return;
        }
        BaseBundle serverParameters = adapterResponseInfo.getCredentials();
        if (serverParameters == null) {
            return;
        }
        String admobSdkId = serverParameters.getString("parameter", "");
        if (TextUtils.isEmpty(admobSdkId)) {
            return;
        }
        String adzId = adUnitId;// 广告id
        if (TextUtils.isEmpty(adzId)) {
            return;
        }
        ReportManager.getInstance().reportShowAd(admobSdkId, "", adzId);
    }

    /**
     * The banner is paused and detached but not destroyed, so showNormalBannerLayout can attach
     * the same AdView again.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE && mBanner.getParent() != null) {
            DAULogger.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    /**
     * Unlike the normal banner, this one is destroyed. The loaded flag is cleared and a reload is
     * scheduled for 10 s later.
     */
    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        if (mBanner3 != null && mBanner3.getVisibility() == View.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            DAULogger.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(View.GONE);
            mBanner3.destroy();
            mBanner3Loaded = false;
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
    }

    /**
     * The view is destroyed and a reload is scheduled. The pending delayed task is cancelled so it
     * cannot act on the destroyed view.
     */
    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == View.VISIBLE && mCollaspBanner.getParent() != null) {
            DAULogger.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(View.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            mHandler.removeCallbacks(collaspBannerDelayTask);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
    }
}
