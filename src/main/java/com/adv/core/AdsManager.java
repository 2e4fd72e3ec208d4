package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.common.common.AppLifecycleListener;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.game.UserGameHelper;
import com.jh.adapters.DAUAdsApp;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;

/**
 * The game's ad manager: starts the mediation (config, sync, SDKs), sets up each ad type for the
 * game activity, shows ads when the game asks and the rules allow, and tells the game what
 * happened (shown, closed, rewarded, eCPM).
 */
public class AdsManager {
    private static AdsManager instance;

    private Context mContext;
    private boolean netConfigStarted;
    /** The game's position of the video being shown; its reward or failure is reported under it. */
    private int videoPos;
    private boolean videoRewarded;
    private volatile boolean interstitialShowing;
    /** Position and type ("1": game time) of the interstitial shown; its close starts the gap rule. */
    private String interPos = "";
    private String interTag = "";
    /** The banner's place that the game set (setBannerDstY), handed to each banner shown. */
    private int bannerDstY;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    private DAUAdzManager adz() {
        return DAUAdzManager.getInstance();
    }

    /** Every process: the ad config and the registries. */
    public void initAdsInAllProcess(Application application) {
        adz().initConfig(application);
    }

    /**
     * With the app: the config sync and the SDKs start. With the game activity: each ad type is set
     * up for it (banners, interstitials, rewarded, insert and custom videos, icons), unless the rules
     * remove it.
     */
    public void initAds(Context context) {
        if (!(context instanceof Activity)) {
            if (!netConfigStarted) {
                netConfigStarted = true;
                adz().startSynNetConfig(context.getApplicationContext());
                adz().initAdsSdk((Application) context.getApplicationContext());
            }
            return;
        }
        if (mContext == context) {
            return;
        }
        mContext = context;
        AdsRulesControllerUtils.saveInitTime(context);
        adz().startRquestAds(context);
        if (!AdsRulesControllerUtils.isNoBanner()) {
            adz().initBanner(context, bannerListener);
            adz().initCollaspBanner(context, collaspBannerListener);
            adz().initBanner3(context, banner3Listener);
        }
        if (!AdsRulesControllerUtils.isNoInterstitial()) {
            adz().initInterstitial(context, interstitialListener);
        }
        if (AdsRulesControllerUtils.isAllowShowVideo()) {
            adz().initVideo(context, videoListener);
            adz().initInsertVideo(context, insertVideoListener);
            adz().initCustomVideo(context, customVideoListener);
        }
        adz().initIconAds(context, iconListener);
        adz().initNativeOverAds(context, nativeOverListener);
        // The cold splash ad over the game's first screen; once it is over, the hot splash that each
        // return to the app shows.
        if (!AdsRulesControllerUtils.isNoSplash()) {
            adz().loadAndShowSplash((ViewGroup) ((Activity) context).findViewById(android.R.id.content), context, splashListener);
            ActivityLifecycleUtils.getInstance(context).addListener(foregroundListener);
        }
        // The ads debug panel, in a debug build with its marker folder.
        AdsTestUtils.getInstance().initTestPlat(context);
        AdsTestUtils.getInstance().registerActivityLifecycleCallbacks((Application) context.getApplicationContext());
        AdsTestUtils.getInstance().setLogView(context);
    }

    /** After a cold launch the splash SDKs start. */
    public void initAdsAfterColdLaunch(Context context) {
        adz().initSplashSdk((Application) context.getApplicationContext());
    }

    /**
     * The game's first scene is up: it gets the config of the ads it shows itself, deferred SDKs
     * start, then the first requests of each ad type (a custom video whose config leaves its
     * requests to the game waits for requestVideo(2)).
     */
    public void initInGameFirstSceneLoadEnd(Context context) {
        adz().setGameAdsConfig();
        adz().loadAdsFirstinit();
        adz().loadBanner();
        adz().loadIconAds();
        adz().loadNativeOverAds();
        adz().loadInterstitial();
        adz().loadVideo();
        adz().loadInsertVideo();
        if (!adz().isGameReqCustomVideo()) {
            adz().loadCustomVideo();
        }
    }

    /**
     * Shows banner3 when it is loaded and its rules allow, else the loaded collapsible banner (when
     * its rules allow) followed by the normal banner, else the normal banner.
     */
    public void showBanner(int align, boolean offset) {
        if (AdsRulesControllerUtils.isNoBanner()) {
            return;
        }
        if (adz().isBanner3Ready() && adz().canShowBanner3()) {
            adz().showBanner3(align, offset, bannerDstY);
        } else if (adz().isCollaspBannerReady()) {
            adz().showCollaspBanner(align, offset, bannerDstY);
        } else {
            adz().showBanner(align, offset, bannerDstY);
        }
    }

    public void setBannerDstY(int dstY) {
        bannerDstY = dstY;
    }

    public void hiddenBanner() {
        adz().hiddenBanner();
    }

    public int getBannerHeight() {
        return adz().getBannerHeight();
    }

    /**
     * Shows an interstitial for the game's position gameName when the frequency rules allow it and
     * one is ready; tag "1" asks for the game-time interstitial. False when none was shown.
     */
    public boolean showInterstitalView(Context context, String gameName, String pos, String tag) {
        adz().mInterName = gameName;
        if (AdsRulesControllerUtils.isNoInterstitial() || !adz().canShowIntertitial(context, pos, tag)
                || !adz().isInterstitialReady(pos, tag)) {
            DAULogger.LogDByDebug("AdsManager interstitial not shown " + gameName);
            return false;
        }
        interstitialShowing = true;
        interPos = pos;
        interTag = tag;
        if ("1".equals(tag)) {
            adz().showGamePlayInterstitial(pos);
        } else {
            adz().showInterstitial(pos);
        }
        adz().addAdsRecordShowInt();
        adz().addAudioAdsRecordShowInt();
        return true;
    }

    public boolean isInterstitialReady(String gameName, String tag) {
        return adz().isInterstitialReady(gameName, tag);
    }

    public boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    /**
     * Shows a rewarded video for the game's position pos, else the custom video, else the insert
     * video, when one is ready and allowed; the game hears afterVideo or afterVideoFailed.
     */
    public void showVideo(Context context, int pos) {
        videoPos = pos;
        videoRewarded = false;
        String tag = String.valueOf(pos);
        if (!AdsRulesControllerUtils.isAllowShowVideo() || !adz().canShowVideo(context)) {
            UserGameHelper.getGameCallback().afterVideoFailed(pos);
        } else if (adz().isVideoReady()) {
            adz().showVideo(tag);
            adz().addAdsRecordShowVideo();
        } else if (adz().isCustomVideoReady() && adz().canShowCustomVideo(context)) {
            adz().showCustomVideo(tag);
        } else if (adz().isInsertVideoReady() && adz().canShowInsertVideo(context)) {
            adz().showInsertVideo(tag);
        } else {
            UserGameHelper.getGameCallback().afterVideoFailed(pos);
        }
    }

    public boolean isVideoReady() {
        return AdsRulesControllerUtils.isAllowShowVideo() && adz().isVideoReady();
    }

    /** Whether the video of the config's videotype index (0 VIDEO, 1 VIDEO2 insert, 2 VIDEO3 custom) is ready. */
    public boolean isVideoReady(int index) {
        return AdsRulesControllerUtils.isAllowShowVideo()
                && (index == 1 ? adz().isInsertVideoReady() : index == 2 ? adz().isCustomVideoReady() : adz().isVideoReady());
    }

    /** Requests the video of the config's videotype index (0 VIDEO, 1 VIDEO2 insert, 2 VIDEO3 custom). */
    public void loadVideo(int index) {
        if (index == 1) {
            adz().loadInsertVideo();
        } else if (index == 2) {
            adz().loadCustomVideo();
        } else {
            adz().loadVideo();
        }
    }

    public void showIconAds() {
        adz().showIconAds();
    }

    /**
     * The price of an ad that won or was shown, handed to the game while its activity lives (ad
     * rounds go on after it is gone).
     */
    public void ecpmCallBack(int adzType, double price) {
        if (ActivityTracker.getInstance().isGameStarted()) {
            UserGameHelper.getGameCallback().adECPMCallBack(adzType, price);
        }
    }

    /** Consent or age changed: each network's SDK is told. */
    public void updatePrivacyStates() {
        for (DAUAdsApp app : DAUAdsApp.getInstance().getDAUAdsAppList()) {
            app.updatePrivacyStates();
        }
    }

    public void openTestMode(int adsTag) {
        adz().openTestMode(adsTag);
    }

    public void requestConfig() {
        adz().requestConfig();
    }

    public void adsGameAdStatusCallBack(String adsTag, String adsId, String status) {
        adz().adsGameAdStatusCallBack(adsTag, adsId, status);
    }

    private final DAUBannerListener bannerListener = new BannerListener(0);
    private final DAUBannerListener collaspBannerListener = new BannerListener(1);
    private final DAUBannerListener banner3Listener = new BannerListener(2);

    /** A banner zone's listener (bannerType 0 BANNER, 1 BANNER2 collapsible, 2 BANNER3). */
    private class BannerListener implements DAUBannerListener {
        private final int bannerType;

        BannerListener(int bannerType) {
            this.bannerType = bannerType;
        }

        public void onReceiveAdSuccess() {
        }

        public void onReceiveAdFailed(String error) {
        }

        public void onShowAd() {
            UserGameHelper.getGameCallback().onBannerShow();
        }

        public void onClickAd() {
            UserGameHelper.getGameCallback().onAdsClick(0);
        }

        public void onCloseAd() {
            if (bannerType == 1) {
                adz().setCollaspBannerClose();
            } else if (bannerType == 2) {
                adz().setBanner3Close();
            }
        }
    }

    private final DAUInterstitialListener interstitialListener = new DAUInterstitialListener() {
        public void onReceiveAdSuccess() {
        }

        public void onReceiveAdFailed(String error) {
        }

        public void onShowAd() {
            adz().stopNativeOverAds();
            UserGameHelper.getGameCallback().showInterstitialResultCallback(1);
        }

        public void onClickAd() {
            UserGameHelper.getGameCallback().onAdsClick(1);
        }

        public void onCloseAd() {
            interstitialShowing = false;
            adz().setIntersClose(interPos, interTag);
            UserGameHelper.getGameCallback().showInterstitialCloseCallback();
            // The audio icon goes on, and may show once the interstitials it waits for were shown.
            adz().playNativeOverAds();
            adz().showNativeOverAds();
        }
    };

    private final DAUVideoListener videoListener = new VideoListener(0);
    private final DAUVideoListener insertVideoListener = new VideoListener(1);
    private final DAUVideoListener customVideoListener = new VideoListener(2);

    /** A rewarded zone's listener (videotype 0 VIDEO, 1 VIDEO2 insert, 2 VIDEO3 custom): the game hears its reward. */
    private class VideoListener implements DAUVideoListener {
        private final int videotype;

        VideoListener(int videotype) {
            this.videotype = videotype;
        }

        public void onVideoAdLoaded() {
            adz().checkVideoButtonStatus();
        }

        public void onVideoAdFailedToLoad(String error) {
            adz().checkVideoButtonStatus();
        }

        public void onVideoStarted() {
            adz().stopNativeOverAds();
        }

        public void onVideoAdClick() {
            UserGameHelper.getGameCallback().onAdsClick(4);
        }

        public void onVideoCompleted() {
        }

        public void onVideoRewarded(String reward) {
            videoRewarded = true;
            UserGameHelper.getGameCallback().afterVideo(videoPos, System.currentTimeMillis());
        }

        public void onVideoAdClosed() {
            if (videotype == 1) {
                adz().setInsertVideoClose();
            } else if (videotype == 2) {
                adz().setCustomVideoClose();
            } else {
                adz().setVideoClose();
            }
            if (!videoRewarded) {
                UserGameHelper.getGameCallback().afterVideoFailed(videoPos);
            }
            adz().checkVideoButtonStatus();
            adz().playNativeOverAds();
        }
    }

    private final DAUIconListener iconListener = new DAUIconListener() {
        public void onReceiveAdSuccess() {
        }

        public void onShowAd() {
        }

        public void onShowAdError(String error) {
        }

        public void onClickAd() {
            UserGameHelper.getGameCallback().onAdsClick(7);
        }

        public void onCloseAd() {
        }
    };

    /** The audio icon (native-over): once ready it shows, after its delay, where its rules allow. */
    private final DAUNativeOverAdsListener nativeOverListener = new DAUNativeOverAdsListener() {
        public void onReceiveAdSuccess() {
            adz().showNativeOverAds();
        }

        public void onShowAd() {
        }

        public void onShowAdError(String error) {
        }

        public void onClickAd() {
            UserGameHelper.getGameCallback().onAdsClick(3);
        }

        public void onCloseAd() {
        }
    };

    /** The cold splash: when it is over (closed or not filled), the hot splash loads. */
    private final DAUSplashListener splashListener = new DAUSplashListener() {
        public void onReceiveAdSuccess() {
        }

        public void onReceiveAdFailed(String error) {
            adz().initAndLoadHotSplash(mContext, hotSplashListener);
        }

        public void onShowAd() {
        }

        public void onClickAd() {
        }

        public void onCloseAd() {
            adz().initAndLoadHotSplash(mContext, hotSplashListener);
        }
    };

    /** The hot splash covers the game while it shows; its close (or none to show) gives the game back. */
    private final DAUSplashListener hotSplashListener = new DAUSplashListener() {
        public void onReceiveAdSuccess() {
        }

        public void onReceiveAdFailed(String error) {
            adz().removeHotSplash(mContext);
        }

        public void onShowAd() {
            adz().stopNativeOverAds();
        }

        public void onClickAd() {
        }

        public void onCloseAd() {
            adz().removeHotSplash(mContext);
            adz().playNativeOverAds();
        }
    };

    /** The app comes back to the foreground: the hot splash shows over the game, unless the rules remove it. */
    private final AppLifecycleListener foregroundListener = new AppLifecycleListener() {
        public void onAppEnterForeground() {
            if (!AdsRulesControllerUtils.isNoSplash()) {
                adz().ShowHotSplash(mContext, hotSplashListener);
            }
        }

        public void onAppEnterBackground() {
        }
    };
}
