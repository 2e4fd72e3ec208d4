package com.adv.core;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.route.ads.AdsManagerProvider;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.UmpDialogUtil;

/**
 * The ad manager as the route table registers it (AdsManagerProvider): the game's ad calls, handed
 * to AdsManager and the ad rules. Offer walls, mini games and draw videos are not part of this
 * mediation: they answer "none".
 */
public class AdsManagerImp implements AdsManagerProvider {
    private static AdsManagerImp instance;

    /** The video button state last told to the game: 2 ready, 1 not ready, 0 unknown. */
    private int videoStatus;

    public static synchronized AdsManagerImp getInstance() {
        if (instance == null) {
            instance = new AdsManagerImp();
        }
        return instance;
    }

    private AdsManager ads() {
        return AdsManager.getInstance();
    }

    private Context act() {
        Context act = UserAppHelper.getInstance().getMainAct();
        return act != null ? act : UserAppHelper.curApp();
    }

    public void setVideoStatus(int status) {
        if (videoStatus != status) {
            videoStatus = status;
            com.common.game.UserGameHelper.getGameCallback().setVideoButtonStatus(status);
        }
    }

    @Override
    public void initAds(Context context) {
        ads().initAds(context);
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        ads().initAdsAfterColdLaunch(context);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
        ads().initAdsInAllProcess(application);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        ads().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void showCustomizeUmp() {
        UmpDialogUtil.getInstance().showCustomizeDialog();
    }

    /** Other game events carry no ad rule: the level rule of interstitials waits for modeLevel. */
    @Override
    public void onNewEvent(String eventName) {
    }

    @Override
    public void onEnterGame(String gameName) {
    }

    /**
     * A level starts (its game, mode and level kept by the statistics): it may be the level from
     * which the config lets interstitials load (AdsUtil.canIntersLoad), and they load then.
     */
    @Override
    public void modeLevel(String eventName, String levelName) {
        DAUAdzManager.getInstance().loadInterstitial();
    }

    @Override
    public void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        ads().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    @Override
    public void showBanner(int pos, boolean shouldLoad) {
        ads().showBanner(pos, shouldLoad);
    }

    @Override
    public void hideBanner() {
        ads().hiddenBanner();
    }

    @Override
    public int getBannerHeight() {
        return ads().getBannerHeight();
    }

    /** The banner's height over the height the game gave it. */
    @Override
    public float getBannerSizeScale(int height) {
        return height > 0 ? ads().getBannerHeight() / (float) height : 1;
    }

    @Override
    public void setBannerDstY(int dstY) {
        ads().setBannerDstY(dstY);
    }

    @Override
    public void showInterstitial(String gameName, String pos, String tag) {
        ads().showInterstitalView(act(), gameName, pos, tag);
    }

    @Override
    public boolean showInterstitialResult(String gameName, String pos, String tag) {
        return ads().showInterstitalView(act(), gameName, pos, tag);
    }

    @Override
    public boolean interstitialIsReady(String gameName, String tag) {
        return ads().isInterstitialReady(gameName, tag);
    }

    @Override
    public boolean interstitialIsShow() {
        return ads().isInterstitialShowing();
    }

    /** The mediation has no call that closes a shown interstitial: the ad closes itself. */
    @Override
    public void closeInterstitial() {
    }

    @Override
    public boolean isNoInterstitial() {
        return AdsRulesControllerUtils.isNoInterstitial();
    }

    @Override
    public boolean isAllowShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public boolean isVideoReady() {
        return ads().isVideoReady();
    }

    @Override
    public boolean isVideoReady(int index) {
        return ads().isVideoReady(index);
    }

    @Override
    public boolean isShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public void showVideo(int pos, String tag) {
        ads().showVideo(act(), pos);
    }

    @Override
    public void requestVideo(int index) {
        ads().loadVideo(index);
    }

    @Override
    public void requestVideoAds() {
        ads().loadVideo(0);
    }

    /** The game's video button: 0 shown (a request), 1 clicked, 2 answered. */
    @Override
    public void trackVideo(int mark, String adName) {
        if (mark == 0) {
            DAUAdzManager.getInstance().setVideoRequest(adName);
        } else if (mark == 1) {
            DAUAdzManager.getInstance().setVideoClick(adName);
        } else if (mark == 2) {
            DAUAdzManager.getInstance().setVideoBack(adName);
        }
    }

    /** Plays a video when one is ready, else (if asked) an interstitial for gameName; true when the video plays. */
    @Override
    public boolean playVideoStatic(boolean extraInt, String extraString) {
        if (isVideoReady()) {
            ads().showVideo(act(), 0);
            return true;
        }
        if (extraInt) {
            ads().showInterstitalView(act(), extraString, "", "0");
        }
        return false;
    }

    @Override
    public void showDrawVideo() {
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return 0;
    }

    @Override
    public void showIconAds() {
        ads().showIconAds();
    }

    @Override
    public void showMiniGame() {
    }

    @Override
    public boolean isShowGameAdsBtn() {
        return AdsRulesControllerUtils.isShowGameAdsBtn();
    }

    @Override
    public boolean isAdAZTestStatic() {
        return AdsTestUtils.getInstance().isOpenAdsTest;
    }

    @Override
    public void setRemoveAds() {
        AdsRulesControllerUtils.setRemoveAds();
        ads().hiddenBanner();
    }

    @Override
    public void setRestoreAds() {
        AdsRulesControllerUtils.setRestoreAds();
    }

    @Override
    public int getRemoveAdsState() {
        return AdsRulesControllerUtils.getRemoveAdsState();
    }

    @Override
    public boolean isOpenRemoveAds() {
        return AdsRulesControllerUtils.isOpenRemoveAds();
    }

    @Override
    public void setRemoveVideoAds() {
        AdsRulesControllerUtils.setRemoveVideoAds();
    }

    @Override
    public void setRestoreVideoAds() {
        AdsRulesControllerUtils.setRestoreVideoAds();
    }

    @Override
    public int getRemoveVideoAds() {
        return AdsRulesControllerUtils.getRemoveVideoAdsState();
    }

    @Override
    public boolean isOpenRemoveVideosAds() {
        return AdsRulesControllerUtils.isOpenRemoveVideoAds();
    }

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public boolean offWallAdsIsReady(String adsCode) {
        return false;
    }

    @Override
    public void requestOfferWallAds(String adsCode) {
    }

    @Override
    public void showOfferWallAdsPage(String colorSchemeIndex) {
    }

    @Override
    public void trackOfferWallAds(String progressName, int progress) {
    }
}
