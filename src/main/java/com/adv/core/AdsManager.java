package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.common.game.UserGameHelper;
import com.jh.adapters.DAUAdsApp;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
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
     * up for it (banner, interstitial, video, icon), unless the rules remove it.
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
        }
        if (!AdsRulesControllerUtils.isNoInterstitial()) {
            adz().initInterstitial(context, interstitialListener);
        }
        if (AdsRulesControllerUtils.isAllowShowVideo()) {
            adz().initVideo(context, videoListener);
        }
        adz().initIconAds(context, iconListener);
    }

    /** After a cold launch the splash SDKs start. */
    public void initAdsAfterColdLaunch(Context context) {
        adz().initSplashSdk((Application) context.getApplicationContext());
    }

    /** The game's first scene is up: deferred SDK starts, then the first requests. */
    public void initInGameFirstSceneLoadEnd(Context context) {
        adz().loadAdsFirstinit();
        adz().loadInterstitial();
        adz().loadVideo();
    }

    public void showBanner(int align, boolean offset) {
        if (!AdsRulesControllerUtils.isNoBanner()) {
            adz().showBanner(align, offset, 0);
        }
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

    /** Shows a rewarded video for the game's position pos; the game hears afterVideo or afterVideoFailed. */
    public void showVideo(Context context, int pos) {
        videoPos = pos;
        videoRewarded = false;
        if (!AdsRulesControllerUtils.isAllowShowVideo() || !adz().canShowVideo(context) || !adz().isVideoReady()) {
            UserGameHelper.getGameCallback().afterVideoFailed(pos);
            return;
        }
        adz().showVideo(String.valueOf(pos));
        adz().addAdsRecordShowVideo();
    }

    public boolean isVideoReady() {
        return AdsRulesControllerUtils.isAllowShowVideo() && adz().isVideoReady();
    }

    public void loadVideo() {
        adz().loadVideo();
    }

    public void showIconAds() {
        adz().showIconAds();
    }

    /** The price of an ad that won or was shown, handed to the game. */
    public void ecpmCallBack(int adzType, double price) {
        UserGameHelper.getGameCallback().adECPMCallBack(adzType, price);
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

    private final DAUBannerListener bannerListener = new DAUBannerListener() {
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
        }
    };

    private final DAUInterstitialListener interstitialListener = new DAUInterstitialListener() {
        public void onReceiveAdSuccess() {
        }

        public void onReceiveAdFailed(String error) {
        }

        public void onShowAd() {
            UserGameHelper.getGameCallback().showInterstitialResultCallback(1);
        }

        public void onClickAd() {
            UserGameHelper.getGameCallback().onAdsClick(1);
        }

        public void onCloseAd() {
            interstitialShowing = false;
            adz().setIntersClose(interPos, interTag);
            UserGameHelper.getGameCallback().showInterstitialCloseCallback();
        }
    };

    private final DAUVideoListener videoListener = new DAUVideoListener() {
        public void onVideoAdLoaded() {
            adz().checkVideoButtonStatus();
        }

        public void onVideoAdFailedToLoad(String error) {
            adz().checkVideoButtonStatus();
        }

        public void onVideoStarted() {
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
            adz().setVideoClose();
            if (!videoRewarded) {
                UserGameHelper.getGameCallback().afterVideoFailed(videoPos);
            }
            adz().checkVideoButtonStatus();
        }
    };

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
}
