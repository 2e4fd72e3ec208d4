/*
 * Declares the ad manager as an IProvider. Start-up is split into separate hooks: one for all
 * processes, a first init, one after a cold launch and one after the first game scene loads. The
 * rest covers game events passed to ads, each ad format, and switches that remove or restore ads.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * The ad manager: ad start-up, banners, interstitials, videos, icons, offer wall and ad removal.
 */
public interface AdsManagerProvider extends IProvider {

    void initAds(Context context);

    void initAdsAfterColdLaunch(Context context);

    void initAdsInAllProcess(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    void showCustomizeUmp();

    void onNewEvent(String eventName);

    void onEnterGame(String gameName);

    void modeLevel(String eventName, String levelName);

    void adsGameAdStatusCallBack(String upType, String pid, String revenue);

    void showBanner(int pos, boolean shouldLoad);

    void hideBanner();

    /**
     * Banner geometry: the height, a scale for a given height, and the destination y set below.
     */
    int getBannerHeight();

    float getBannerSizeScale(int height);

    void setBannerDstY(int dstY);

    void showInterstitial(String gameName, String pos, String tag);

    /**
     * Takes the same arguments as showInterstitial but returns a boolean.
     */
    boolean showInterstitialResult(String gameName, String pos, String tag);

    boolean interstitialIsReady(String gameName, String tag);

    boolean interstitialIsShow();

    void closeInterstitial();

    boolean isNoInterstitial();

    boolean isAllowShowVideo();

    /**
     * Readiness either in general or for one video index, the same kind of index that requestVideo
     * takes.
     */
    boolean isVideoReady();

    boolean isVideoReady(int index);

    boolean isShowVideo();

    void showVideo(int pos, String tag);

    void requestVideo(int index);

    void requestVideoAds();

    void trackVideo(int mark, String adName);

    boolean playVideoStatic(boolean extraInt, String extraString);

    void showDrawVideo();

    int getDrawVideoButtonStatus();

    void showIconAds();

    void showMiniGame();

    boolean isShowGameAdsBtn();

    boolean isAdAZTestStatic();

    /**
     * Ad removal comes in pairs: set and restore, both for all ads and for video ads, each pair
     * with an int state getter and a boolean isOpen check.
     */
    void setRemoveAds();

    void setRestoreAds();

    int getRemoveAdsState();

    boolean isOpenRemoveAds();

    void setRemoveVideoAds();

    void setRestoreVideoAds();

    int getRemoveVideoAds();

    boolean isOpenRemoveVideosAds();

    boolean isSupportOfferWallAds();

    boolean offWallAdsIsReady(String adsCode);

    void requestOfferWallAds(String adsCode);

    void showOfferWallAdsPage(String colorSchemeIndex);

    void trackOfferWallAds(String progressName, int progress);
}
