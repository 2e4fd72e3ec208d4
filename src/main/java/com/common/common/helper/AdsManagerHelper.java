/*
 * Passes ad calls through to the AdsManagerProvider the Router returns, one method per provider
 * method, with arguments unchanged. The provider is looked up again on every call instead of being
 * kept, so one registered after this singleton exists is still reached. When the lookup yields
 * null, void calls return without effect, boolean queries give false and int or float queries give
 * 0. Callers cannot tell such a default from a real answer.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;

import com.common.route.ads.AdsManagerProvider;
import com.fendarel.Router;

/**
 * Front over the ad manager registered in the route table ({@link AdsManagerProvider}). Without a
 * registered ad manager every call does nothing and the queries answer "no ad".
 */
public class AdsManagerHelper {
    /**
     * Created on the first getInstance call; synchronized so two threads cannot each build one.
     */
    private static AdsManagerHelper instance;

    public static synchronized AdsManagerHelper getInstance() {
        if (instance == null) {
            instance = new AdsManagerHelper();
        }
        return instance;
    }

    private AdsManagerProvider provider() {
        // Not cached: every public method calls this once and tests the result for null before
        // use, so a registration or removal shows up at the next call.
        return Router.getInstance().getSingleProvider(AdsManagerProvider.class);
    }

    /**
     * The init calls only forward; the order they must come in is left to the callers and the
     * provider.
     */
    public void initAds(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAds(context);
        }
    }

    public void initAdsAfterColdLaunch(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAdsAfterColdLaunch(context);
        }
    }

    /**
     * Takes the Application rather than a Context, unlike the other init calls.
     */
    public void initAdsInAllProcess(Application application) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAdsInAllProcess(application);
        }
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }

    public void showCustomizeUmp() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showCustomizeUmp();
        }
    }

    /**
     * Event names are passed through as given; nothing here filters or checks them.
     */
    public void onNewEvent(String eventName) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onNewEvent(eventName);
        }
    }

    public void onEnterGame(String gameName) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onEnterGame(gameName);
        }
    }

    public void modeLevel(String eventName, String levelName) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.modeLevel(eventName, levelName);
        }
    }

    /**
     * Revenue travels as a String and is handed over as is, without parsing.
     */
    public void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.adsGameAdStatusCallBack(upType, pid, revenue);
        }
    }

    /**
     * Position and whether to load first are forwarded unchanged; hideBanner takes no position.
     */
    public void showBanner(int pos, boolean shouldLoad) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showBanner(pos, shouldLoad);
        }
    }

    public void hideBanner() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.hideBanner();
        }
    }

    /**
     * 0 without a provider, so a layout that reserves banner space reserves none.
     */
    public int getBannerHeight() {
        AdsManagerProvider provider = provider();
        return provider == null ? 0 : provider.getBannerHeight();
    }

    /**
     * Also 0, not 1, without a provider, so a size multiplied by this scale becomes 0.
     */
    public float getBannerSizeScale(int height) {
        AdsManagerProvider provider = provider();
        return provider == null ? 0 : provider.getBannerSizeScale(height);
    }

    public void setBannerDstY(int dstY) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.setBannerDstY(dstY);
        }
    }

    public void showInterstitial(String gameName, String pos, String tag) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showInterstitial(gameName, pos, tag);
        }
    }

    /**
     * Like showInterstitial, but returns the provider's answer; false when there is no provider.
     */
    public boolean showInterstitialResult(String gameName, String pos, String tag) {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.showInterstitialResult(gameName, pos, tag);
    }

    /**
     * Readiness is asked per game name and tag; without a provider the answer is false.
     */
    public boolean interstitialIsReady(String gameName, String tag) {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.interstitialIsReady(gameName, tag);
    }

    public boolean interstitialIsShow() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.interstitialIsShow();
    }

    public void closeInterstitial() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.closeInterstitial();
        }
    }

    /**
     * False without a provider, the same default as the other yes-or-no queries.
     */
    public boolean isNoInterstitial() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isNoInterstitial();
    }

    public boolean isAllowShowVideo() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isAllowShowVideo();
    }

    public boolean isVideoReady() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isVideoReady();
    }

    /**
     * Index overload of isVideoReady; the index goes to the provider unchanged, with no range
     * check here.
     */
    public boolean isVideoReady(int index) {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isVideoReady(index);
    }

    public boolean isShowVideo() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isShowVideo();
    }

    /**
     * Returns nothing, so whether a video showed cannot be seen from this call.
     */
    public void showVideo(int pos, String tag) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showVideo(pos, tag);
        }
    }

    /**
     * requestVideo asks for one index; requestVideoAds below takes no index.
     */
    public void requestVideo(int index) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.requestVideo(index);
        }
    }

    public void requestVideoAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.requestVideoAds();
        }
    }

    public void trackVideo(int mark, String adName) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.trackVideo(mark, adName);
        }
    }

    public boolean playVideoStatic(boolean extraInt, String extraString) {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.playVideoStatic(extraInt, extraString);
    }

    public void showDrawVideo() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showDrawVideo();
        }
    }

    /**
     * 0 without a provider; the meaning of other values comes from the provider.
     */
    public int getDrawVideoButtonStatus() {
        AdsManagerProvider provider = provider();
        return provider == null ? 0 : provider.getDrawVideoButtonStatus();
    }

    public void showIconAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showIconAds();
        }
    }

    public void showMiniGame() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showMiniGame();
        }
    }

    public boolean isShowGameAdsBtn() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isShowGameAdsBtn();
    }

    public boolean isAdAZTestStatic() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isAdAZTestStatic();
    }

    /**
     * setRemoveAds and setRestoreAds only forward; the resulting state is read back through
     * getRemoveAdsState, which is 0 without a provider.
     */
    public void setRemoveAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.setRemoveAds();
        }
    }

    public void setRestoreAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.setRestoreAds();
        }
    }

    public int getRemoveAdsState() {
        AdsManagerProvider provider = provider();
        return provider == null ? 0 : provider.getRemoveAdsState();
    }

    public boolean isOpenRemoveAds() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isOpenRemoveAds();
    }

    /**
     * The video counterpart of setRemoveAds; its state is read through getRemoveVideoAds.
     */
    public void setRemoveVideoAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.setRemoveVideoAds();
        }
    }

    public void setRestoreVideoAds() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.setRestoreVideoAds();
        }
    }

    public int getRemoveVideoAds() {
        AdsManagerProvider provider = provider();
        return provider == null ? 0 : provider.getRemoveVideoAds();
    }

    public boolean isOpenRemoveVideosAds() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isOpenRemoveVideosAds();
    }

    /**
     * Without a provider, offer walls count as unsupported and the other offer-wall calls do
     * nothing.
     */
    public boolean isSupportOfferWallAds() {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.isSupportOfferWallAds();
    }

    /**
     * Takes the same ads code as requestOfferWallAds, so readiness is asked per code.
     */
    public boolean offWallAdsIsReady(String adsCode) {
        AdsManagerProvider provider = provider();
        return provider == null ? false : provider.offWallAdsIsReady(adsCode);
    }

    public void requestOfferWallAds(String adsCode) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.requestOfferWallAds(adsCode);
        }
    }

    /**
     * The colour scheme index is a String and goes through unparsed.
     */
    public void showOfferWallAdsPage(String colorSchemeIndex) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.showOfferWallAdsPage(colorSchemeIndex);
        }
    }

    /**
     * Progress name and value are forwarded together; nothing is stored here.
     */
    public void trackOfferWallAds(String progressName, int progress) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.trackOfferWallAds(progressName, progress);
        }
    }
}
