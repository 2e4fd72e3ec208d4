/*
 * Keeps one controller per ad placement (cold and hot splash, three banners, several interstitial
 * and video slots, icon and native-over) and forwards the host's init, load, ready, show and
 * report calls to it. For the main interstitial, video, game-play interstitial and custom video, a
 * request rule read from DAUAdzManager on every call picks which of several controller fields is
 * used. Init and later calls must therefore see the same rule to reach the controller that init
 * created. Most init methods build their controller only while its field is null, and load, show
 * or ready calls made before init do nothing or return false. reSetConfig pushes fresh configs
 * into the existing controllers, and every banner show empties one shared container before adding
 * its own ad view.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.NotchHelper;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.ClusterInterstitialController;
import com.jh.controllers.ClusterVideoController;
import com.jh.controllers.ClusterVideoController2;
import com.jh.controllers.CollaspBannerController;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUIconController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUNativeOverController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.controllers.ExploratoryInterstitialControllerManager;
import com.jh.controllers.HotSplashController;
import com.jh.controllers.MixClusterInterstitialController;
import com.jh.controllers.VideoExploratoryControllerManager;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only getInstance constructs it, so every placement field below lives in one shared object, and
 * no method here sets a controller field back to null.
 */
public class AdsManager2  extends BaseAdsManager {

    /**
     * volatile makes the fully built object visible to a thread that reads this field outside the
     * lock in getInstance.
     */
    private static volatile AdsManager2 instance;
    private AdsManager2() {

    }

    /**
     * Double-checked locking. The outer null test skips the lock once the object exists, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance. Callers get it typed as BaseAdsManager.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager2.class) {
                if (instance == null) {
                    instance = new AdsManager2();
                }
            }
        }
        return instance;
    }


    /**
     * The main video slot has three alternative controllers: video, videoCluster and videoMix.
     * Each call uses only the one picked by the current video rule, and if the rule differs from
     * the one at init time, calls reach a field that is still null and do nothing.
     */
    DAUVideoController video;
    ClusterVideoController videoCluster;
    ClusterVideoController2 videoMix;
    /**
     * Custom video has a plain and a cluster controller, picked by the custom video rule.
     * insertVideo always uses the plain controller type.
     */
    DAUVideoController customVideo;
    ClusterVideoController customVideoCluster;
    DAUVideoController insertVideo;
    /**
     * Main interstitial alternatives, picked by the interstitial rule in the same way as the video
     * trio above.
     */
    DAUInterstitialController interstitial;
    ClusterInterstitialController interstitialCluster;
    MixClusterInterstitialController interstitialMix;
    /**
     * Game-play interstitials. initGamePlayInterstitial creates them only for configs whose
     * playinters is 3.
     */
    DAUInterstitialController gamePlayInterstitial;
    ClusterInterstitialController gamePlayInterCluster;
    /**
     * Exploratory managers are built from a list of configs, and their first load is gated on a
     * fixed adz code rather than on one config's code.
     */
    VideoExploratoryControllerManager exploratoryVideo;
    ExploratoryInterstitialControllerManager exploratoryInterstitial;
    /**
     * banner uses DAUBannerController. banner3 and collaspBanner are separate
     * CollaspBannerController instances, and reSetConfig refreshes them from banner config slots
     * (0,2) and (0,1) respectively.
     */
    DAUBannerController banner;
    CollaspBannerController banner3;
    CollaspBannerController collaspBanner;
    DAUSplashController splash;
    HotSplashController hotSplash;
    DAUNativeOverController nativeOver;
    DAUIconController icon;

    /**
     * Set once by the first banner init, either to the container passed in or to a full-screen
     * RelativeLayout added to the main activity. Each banner show empties it and then adds a
     * single ad view.
     */
    private ViewGroup mBannerCantiner;
    /**
     * Stays 0 unless initBanner ran on a notched device in portrait. It is used as the top margin
     * of top-positioned banners so they sit below the status bar.
     */
    private int mStatusBarHeight;
    /**
     * Threshold for bannerBottomMargin: a topY must exceed it to yield a bottom margin.
     */
    private final int bannerTopYLimit = 10000;
    /**
     * Becomes true in loadAdsFirstinit. From then on, reSetConfig also reloads the main banner
     * after refreshing its config.
     */
    private boolean isEnterGame = false;

    /**
     * Without network, and when the net utility says to stop requesting, no SDK is initialized at
     * all. Otherwise the fast-app map is always initialized here. The main app map is initialized
     * here only when the delay parameter is empty or "0"; otherwise loadAdsFirstinit does it,
     * because it uses the opposite test.
     */
    @Override
    public void initAdsSdk(Application application) {
        // Returns before touching any SDK, so the fast apps are skipped as well.
        if (AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()){
            return;
        }
        /*
         * 此处为application中需要直接初始化的sdk
         * */
        initApp(application, DAUAdsApp.getInstance().getFastAppsMap());


        // The value of this online parameter is only compared against empty and "0"; its number is
        // not otherwise used here.
        String param2 = BaseActivityHelper.getOnlineConfigParams("badplatform_initsdk_delay");
        if (TextUtils.isEmpty(param2) || "0".equals(param2)) {
            initApp(application, DAUAdsApp.getInstance().getAppsMap());
        }
    }


    /**
     * Calls initAdsSdk on each app key with its mapped id string. The order follows HashMap
     * iteration, so no order among platforms is fixed.
     */
    private void initApp(Application application, HashMap<DAUAdsApp, String> apps) {
        Iterator<Map.Entry<DAUAdsApp, String>> iterator = apps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<DAUAdsApp, String> entry = iterator.next();
            DAUAdsApp app = entry.getKey();
            app.initAdsSdk(application, entry.getValue());
        }
    }

    /**
     * Reads the first splash config (type 2, index 0) and initializes early only those platform
     * SDKs whose app reports splashInitAdvance. It does this first for the distribution list and
     * then for the bidding list. A platform listed in both is initialized twice, each time with
     * that list's adIdVals. A null app map or config skips both loops.
     */
    @Override
    public void initSplashSdk(Application application) {
        DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getSplashConfig(2, 0);
        HashMap<Integer,DAUAdsApp> hashMap = DAUAdsApp.getInstance().getAllApps();
        if (hashMap != null && curConfig != null && curConfig.adPlatDistribConfigs != null) {
            List<DAUAdPlatDistribConfig> adPlatDistribConfigs = curConfig.adPlatDistribConfigs;
            for (DAUAdPlatDistribConfig config : adPlatDistribConfigs) {
                // Platform ids above 10000 are reduced by integer division by 100 before lookup.
                // For example 12345 becomes 123 and 10001 becomes 100, while 10000 itself stays
                // unchanged.
                int platId = config.platId > 10000 ? config.platId/100 : config.platId;
                if (hashMap.containsKey(platId)) {
                    DAUAdsApp app = hashMap.get(platId);
                    if(app != null &&app.splashInitAdvance()){
                        app.initAdsSdk(application,config.adIdVals);
                    }
                }
            }
        }

        /**********竞价参与的adzCode**************/
        if(hashMap!=null&&curConfig!=null&&curConfig.bidPlatVirIds!=null){
            List<DAUBiddingConfig> bidPlatVirIds =curConfig.bidPlatVirIds;
            for(DAUBiddingConfig config : bidPlatVirIds){
                // The same id normalization as the distribution loop, written as a separate
                // division step; bidding entries carry the id in platformId.
                int platId =config.platformId;
                if(platId>10000){
                    platId/=100;
                }
                if (hashMap.containsKey(platId)) {
                    DAUAdsApp app = hashMap.get(platId);
                    if(app != null &&app.splashInitAdvance()){
                        app.initAdsSdk(application,config.adIdVals);
                    }
                }
            }
        }
    }

    /**
     * When there are no platform configs and a listener is present, failure is reported and any
     * earlier splash controller is kept. Otherwise a new controller is built and replaces the
     * previous one on every call, since this init has no null guard. The controller is built here
     * but not shown; showSplash does that.
     */
    @Override
    public void initSplash(ViewGroup container, DAUSplashConfig config, Context context, final DAUSplashListener bridgeListener) {
        // When the config list is empty but the listener is null, the else branch runs and a
        // controller is still built.
        if ((config.adPlatDistribConfigs == null || config.adPlatDistribConfigs.size()==0) && bridgeListener != null){
            bridgeListener.onReceiveAdFailed("服务器没有配置 splash");
        }else {
            splash = new DAUSplashController(container, config, context, bridgeListener);
        }
    }

    /**
     * Does nothing until initSplash has built a controller.
     */
    @Override
    public void showSplash() {
        if(splash != null){
           splash.show();
        }
    }

    /**
     * Removes both the cold and the hot splash; the context argument is not used.
     */
    @Override
    public void removeSplash(Context context) {
        if (splash != null) {
            splash.remove();
        }
        if(hotSplash != null){
            hotSplash.remove();
        }
    }

    /**
     * Forwards the start activity's pause to the cold splash only; hotSplash is not paused here.
     */
    @Override
    public void StarActPause() {
        if (splash != null) {
            splash.pause();
        }
    }

    @Override
    public void StarActResume() {
        if (splash != null) {
            splash.resume();
        }
    }

    /**
     * The container is set up before the early return, so a repeated call can still supply it if
     * no earlier banner init did. Unlike the other banner inits, this one does not load;
     * loadBanner does. The status-bar height is measured only on the first call that creates the
     * controller.
     */
    @Override
    public void initBanner(DAUBannerConfig config, Context context, final DAUBannerListener bridgeListener, ViewGroup bCantiner) {
        initBannerRootViewIfNeed(bCantiner);
        if (banner != null)
            return;

        banner = new DAUBannerController(config, context, bridgeListener);

        // On a notched screen in portrait, top banners get the status-bar height as their top
        // margin. Landscape or no notch keeps it at 0.
        Configuration mConfiguration = context.getResources().getConfiguration();
        if (NotchHelper.getInstance(context).hasNotch && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(context);
        }
    }

    /**
     * Same container setup and create-once guard as initBanner, but it loads right away when
     * allowed.
     */
    @Override
    public void initBanner3(DAUBannerConfig config, Context context, final DAUBannerListener bridgeListener, ViewGroup container) {
        initBannerRootViewIfNeed(container);
        if (banner3 != null)
            return;

        banner3 = new CollaspBannerController(config, context, bridgeListener);
        // Two gates: DAUAdzManager must allow requests for this adz code, and the controller must
        // not already report isRequestAds. Only then does load run. The same pair of checks recurs
        // in the init methods below.
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                !banner3.isRequestAds()){
            banner3.load();
        }
    }

    @Override
    public void initCollaspBanner(DAUBannerConfig config, Context context, final DAUBannerListener bridgeListener, ViewGroup container) {
        initBannerRootViewIfNeed(container);
        if (collaspBanner != null)
            return;

        collaspBanner = new CollaspBannerController(config, context, bridgeListener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                !collaspBanner.isRequestAds()){
            collaspBanner.load();
        }
    }

    /**
     * The branch is chosen by the interstitial rule at call time. In each branch an existing
     * controller ends the call, and only a config with playinters 0 creates one. For any other
     * playinters value the field stays null and the call returns silently.
     */
    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context context, final DAUInterstitialListener bridgeListener) {
        if(isInterCluster()){
            if (interstitialCluster != null)
                return;
            if (config.playinters == 0) {
                interstitialCluster = new ClusterInterstitialController(config, context, bridgeListener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                        !interstitialCluster.isRequestAds()){
                    interstitialCluster.load();
                }
            }
        }else if(isInterMixCluster()){
            if (interstitialMix != null)
                return;
            if (config.playinters == 0) {
                interstitialMix = new MixClusterInterstitialController(config, context, bridgeListener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                        !interstitialMix.isRequestAds()){
                    interstitialMix.load();
                }
            }
        } else {
            if (interstitial != null)
                return;
            if (config.playinters == 0) {
                interstitial = new DAUInterstitialController(config, context, bridgeListener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                        !interstitial.isRequestAds()){
                    interstitial.load();
                }
            }
        }
    }

    /**
     * Game-play interstitials use the cluster controller only when the game rule is exactly 777,
     * and are created only for playinters 3. For other values the field stays null.
     */
    @Override
    public void initGamePlayInterstitial(DAUInterstitialConfig config, Context context, final DAUInterstitialListener bridgeListener) {
        if(isGameInterCluster()){
            if (gamePlayInterCluster != null)
                return;
            if(config.playinters == 3) {
                gamePlayInterCluster = new ClusterInterstitialController(config, context, bridgeListener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                        !gamePlayInterCluster.isRequestAds()){
                    gamePlayInterCluster.load();
                }
            }
        }else {
            if (gamePlayInterstitial != null)
                return;
            if(config.playinters == 3) {
                gamePlayInterstitial = new DAUInterstitialController(config, context, bridgeListener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                        !gamePlayInterstitial.isRequestAds()){
                    gamePlayInterstitial.load();
                }
            }
        }
    }

    @Override
    public void initIcon(DAUIconConfig config, Context context, final DAUIconListener bridgeListener) {
        if (icon != null)
            return;

        icon = new DAUIconController(config, context, bridgeListener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                !icon.isRequestAds()){
            icon.load();
        }
    }

    /**
     * Built once from the whole list. Loading is gated on the fixed code "INTERSTITAL8", since no
     * single config's code applies to the list.
     */
    @Override
    public void initExploratoryInterstitial(List<DAUInterstitialConfig> adzConfigs, Context context, DAUInterstitialListener bridgeListener) {
        if (exploratoryInterstitial != null)
            return;

        exploratoryInterstitial = new ExploratoryInterstitialControllerManager(adzConfigs, context, bridgeListener);

        if (DAUAdzManager.getInstance().isRequestAds("INTERSTITAL8")&&
                !exploratoryInterstitial.isRequestAds()){
            exploratoryInterstitial.load();
        }

    }

    /**
     * Three-way choice by the video rule, in the same order as initInterstitial. Unlike
     * interstitials, there is no playinters filter, so any config creates the chosen controller.
     */
    @Override
    public void initVideo(DAUVideoConfig config, Context context, final DAUVideoListener bridgeListener) {
        if(isVideoCluster()){
            if (videoCluster != null)
                return;
            videoCluster = new ClusterVideoController(config, context, bridgeListener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                    !videoCluster.isRequestAds()){
                videoCluster.load();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null)
                return;
            videoMix = new ClusterVideoController2(config, context, bridgeListener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                    !videoMix.isRequestAds()){
                videoMix.load();
            }
        } else {
            if (video != null)
                return;
            video = new DAUVideoController(config, context, bridgeListener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                    !video.isRequestAds()){
                video.load();
            }
        }
    }

    /**
     * The cluster controller is used only when the custom video rule is 777; any other value uses
     * the plain controller.
     */
    @Override
    public void initCustomVideo(final DAUVideoConfig config, Context context, final DAUVideoListener bridgeListener) {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null)
                return;
            customVideoCluster = new ClusterVideoController(config, context, bridgeListener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                    !customVideoCluster.isRequestAds()){
                customVideoCluster.load();
            }
        }else {
            if (customVideo != null)
                return;
            customVideo = new DAUVideoController(config, context, bridgeListener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                    !customVideo.isRequestAds()){
                customVideo.load();
            }
        }
    }

    /**
     * Always a plain video controller with no rule check. reSetConfig later refreshes it from
     * video slot (4,1).
     */
    @Override
    public void initInsertVideo(final DAUVideoConfig config, Context context, final DAUVideoListener bridgeListener) {
        if (insertVideo != null)
            return;

        insertVideo = new DAUVideoController(config, context, bridgeListener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                !insertVideo.isRequestAds()){
            insertVideo.load();
        }
    }

    /**
     * Built once from the list of exploratory video configs; the first load is gated on the fixed
     * code "VIDEO8".
     */
    @Override
    public void initExploratoryVideo(List<DAUVideoConfig> adzConfigs, Context context, DAUVideoListener bridgeListener) {
        if (exploratoryVideo != null)
            return;

        exploratoryVideo = new VideoExploratoryControllerManager(adzConfigs, context, bridgeListener);

        if (DAUAdzManager.getInstance().isRequestAds("VIDEO8")&&
                !exploratoryVideo.isRequestAds()){
            exploratoryVideo.load();
        }

    }

    /**
     * Built once; it loads when the adz code is allowed and no request is already reported.
     */
    @Override
    public void initNativeOver(DAUNativeOverConfig config,Context context,final DAUNativeOverAdsListener bridgeListener) {
        if (nativeOver != null)
            return;

        nativeOver = new DAUNativeOverController(config, context, bridgeListener);

        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)&&
                !nativeOver.isRequestAds()){
            nativeOver.load();
        }
    }

    /**
     * The result says whether a hot splash controller exists, not whether it has an ad ready; show
     * is called whenever the controller exists.
     */
    @Override
    public boolean showHotSplash() {
        if(hotSplash != null ){
            hotSplash.show();
            return true;
        }
        return false;
    }

    /**
     * Loads immediately without the isRequestAds checks that the other placements use. A second
     * call is ignored, even with a different container or config.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener bridgeListener) {
        if(hotSplash != null)
            return;
        hotSplash = new HotSplashController(container, config, context, bridgeListener);
        hotSplash.load();
    }

    /**
     * Only place where the main banner loads on request, since initBanner does not load it.
     */
    @Override
    public void loadBanner() {
        if(banner != null) {
            banner.load();
        }
    }

    /**
     * Returns false before initBanner3; after that, returns the controller's loaded state.
     */
    @Override
    public boolean isBanner3Ready() {
        if(banner3 != null) {
            return banner3.isLoaded();
        }
        return false;
    }

    @Override
    public void loadBanner3() {
        if(banner3 != null) {
            banner3.load();
        }
    }

    @Override
    public boolean isCollaspBannerReady() {
        if(collaspBanner != null) {
            return collaspBanner.isLoaded();
        }
        return false;
    }

    @Override
    public void loadCollaspBanner() {
        if(collaspBanner != null) {
            collaspBanner.load();
        }
    }

    /**
     * The rule is read again here, so it must match the rule at init time to reach the controller
     * that was created.
     */
    @Override
    public void loadInterstitial() {
        if(isInterCluster()){
            if (interstitialCluster != null) {
                interstitialCluster.load();
            }
        }else if(isInterMixCluster()){
            if (interstitialMix != null) {
                interstitialMix.load();
            }
        }else {
            if (interstitial != null) {
                interstitial.load();
            }
        }
    }

    /**
     * placeId is not used. The result is false when the controller picked by the current rule is
     * absent.
     */
    @Override
    public boolean isInterstitialReady(String placeId) {
        if(isInterCluster()){
            if (interstitialCluster != null) {
                return interstitialCluster.isLoaded();
            }
        }else if(isInterMixCluster()){
            if (interstitialMix != null) {
                return interstitialMix.isLoaded();
            }
        }else {
            if (interstitial != null) {
                return interstitial.isLoaded();
            }
        }
        return false;

    }

    /**
     * placeId is ignored; it shows whichever interstitial controller the current rule picks, if
     * that controller exists.
     */
    @Override
    public void showInterstitial(String placeId) {
        if(isInterCluster()){
            if (interstitialCluster != null) {
                interstitialCluster.show();
            }
        }else if(isInterMixCluster()){
            if (interstitialMix != null) {
                interstitialMix.show();
            }
        }else {
            if (interstitial != null) {
                interstitial.show();
            }
        }
    }

    /**
     * The cluster rule reads interstitialCluster; any other rule reads the plain interstitial
     * field. It returns 0 when the chosen field is null.
     */
    @Override
    public Double getBestInterstitial1Price() {
        if(isInterCluster()){
            return interstitialCluster != null ? interstitialCluster.getBestCachePrice() : 0d;
        }else {
            return interstitial != null ? interstitial.getBestCachePrice() : 0d;
        }
    }

    /**
     * Picks between the game-play cluster and plain controllers with the same 777-only test used
     * at init.
     */
    @Override
    public void loadGamePlayInterstitial() {
        if(isGameInterCluster()){
            if (gamePlayInterCluster != null) {
                gamePlayInterCluster.load();
            }
        }else {
            if (gamePlayInterstitial != null) {
                gamePlayInterstitial.load();
            }
        }
    }

    /**
     * placeId is ignored; the result is false when the chosen game-play controller is absent.
     */
    @Override
    public boolean isGamePlayInterstitialReady(String placeId) {
        if(isGameInterCluster()){
            if (gamePlayInterCluster != null) {
                return gamePlayInterCluster.isLoaded();
            }
        }else {
            if (gamePlayInterstitial != null) {
                return gamePlayInterstitial.isLoaded();
            }
        }
        return false;
    }

    @Override
    public void showGamePlayInterstitial(String placeId) {
        if(isGameInterCluster()){
            if (gamePlayInterCluster != null) {
                gamePlayInterCluster.show();
            }
        }else {
            if (gamePlayInterstitial != null) {
                gamePlayInterstitial.show();
            }
        }
    }

    /**
     * Exploratory interstitial calls need no rule check because there is only one manager; they
     * are no-ops before init.
     */
    @Override
    public void loadExploratoryInterstitial() {
        if (exploratoryInterstitial != null) {
            exploratoryInterstitial.load();
        }
    }

    @Override
    public boolean isExploratoryInterstitialReady(String placeId) {
        if (exploratoryInterstitial != null) {
            return exploratoryInterstitial.isLoaded();
        }
        return false;
    }

    @Override
    public void showExploratoryInterstitial(String placeId) {
        if (exploratoryInterstitial != null) {
            exploratoryInterstitial.show();
        }
    }

    /**
     * Loads the video controller chosen by the current video rule; nothing happens if that field
     * was never created.
     */
    @Override
    public void loadVideo() {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.load();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                videoMix.load();
            }
        }else {
            if (video != null) {
                video.load();
            }
        }
    }

    /**
     * The result is false when the rule-selected video controller is absent.
     */
    @Override
    public boolean isVideoReady() {
        if(isVideoCluster()){
            if (videoCluster != null) {
                return videoCluster.isLoaded();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                return videoMix.isLoaded();
            }
        }else {
            if (video != null) {
                return video.isLoaded();
            }
        }
        return false;

    }

    /**
     * placeId is not passed on; show is called on the rule-selected controller.
     */
    @Override
    public void showVideo(String placeId) {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.show();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                videoMix.show();
            }
        }else {
            if (video != null) {
                video.show();
            }
        }
    }

    /**
     * The three report methods route the same way as loadVideo, so the report goes to the
     * controller that is currently selected.
     */
    @Override
    public void reportVideoRequest() {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.reportVideoRequest();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                videoMix.reportVideoRequest();
            }
        }else {
            if (video != null) {
                video.reportVideoRequest();
            }
        }
    }

    @Override
    public void reportVideoBack() {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.reportVideoBack();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                videoMix.reportVideoBack();
            }
        }else {
            if (video != null) {
                video.reportVideoBack();
            }
        }
    }

    @Override
    public void reportVideoClick() {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.reportVideoClick();
            }
        }else if(isVideoMixCluster()){
            if (videoMix != null) {
                videoMix.reportVideoClick();
            }
        }else {
            if (video != null) {
                video.reportVideoClick();
            }
        }
    }

    /**
     * The custom video methods pick cluster or plain with the 777-only custom rule, matching
     * initCustomVideo.
     */
    @Override
    public void loadCustomVideo() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                customVideoCluster.load();
            }
        }else {
            if (customVideo != null) {
                customVideo.load();
            }
        }
    }

    @Override
    public boolean isCustomVideoReady() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                return customVideoCluster.isLoaded();
            }
        }else {
            if (customVideo != null) {
                return customVideo.isLoaded();
            }
        }
        return false;
    }

    @Override
    public void showCustomVideo() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                customVideoCluster.show();
            }
        }else {
            if (customVideo != null) {
                customVideo.show();
            }
        }
    }

    @Override
    public void reportCustomVideoRequest() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                customVideoCluster.reportVideoRequest();
            }
        }else {
            if (customVideo != null) {
                customVideo.reportVideoRequest();
            }
        }
    }

    @Override
    public void reportCustomVideoBack() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                customVideoCluster.reportVideoBack();
            }
        }else {
            if (customVideo != null) {
                customVideo.reportVideoBack();
            }
        }
    }

    @Override
    public void reportCustomVideoClick() {
        if(isCustomVideoCluster()){
            if (customVideoCluster != null) {
                customVideoCluster.reportVideoClick();
            }
        }else {
            if (customVideo != null) {
                customVideo.reportVideoClick();
            }
        }
    }

    /**
     * The insert video methods have no rule choice; each one is a no-op until initInsertVideo has
     * run.
     */
    @Override
    public boolean isInsertVideoReady() {
        if (insertVideo != null) {
            return insertVideo.isLoaded();
        }
        return false;
    }

    @Override
    public void loadInsertVideo() {
        if (insertVideo != null) {
            insertVideo.load();
        }
    }

    @Override
    public void showInsertVideo() {
        if (insertVideo != null) {
            insertVideo.show();
        }
    }

    @Override
    public void reportInsertVideoRequest() {
        if (insertVideo != null) {
            insertVideo.reportVideoRequest();
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (insertVideo != null) {
            insertVideo.reportVideoBack();
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (insertVideo != null) {
            insertVideo.reportVideoClick();
        }
    }

    /**
     * The exploratory video methods forward to the single manager; ready returns false and the
     * rest do nothing before init.
     */
    @Override
    public void loadExploratoryVideo() {
        if (exploratoryVideo != null) {
            exploratoryVideo.load();
        }
    }

    @Override
    public boolean isExploratoryVideoReady() {
        if (exploratoryVideo != null) {
            return exploratoryVideo.isLoaded();
        }
        return false;
    }

    /**
     * placeId is ignored, as in the other exploratory show calls.
     */
    @Override
    public void showExploratoryVideo(String placeId) {
        if (exploratoryVideo != null) {
            exploratoryVideo.show();
        }
    }

    @Override
    public void reportExploratoryVideoRequest() {
        if (exploratoryVideo != null) {
            exploratoryVideo.reportVideoRequest();
        }
    }

    @Override
    public void reportExploratoryVideoBack() {
        if (exploratoryVideo != null) {
            exploratoryVideo.reportVideoBack();
        }
    }

    @Override
    public void reportExploratoryVideoClick() {
        if (exploratoryVideo != null) {
            exploratoryVideo.reportVideoClick();
        }
    }

    /**
     * The native-over methods forward load, show, play and stop to one controller when it exists.
     */
    @Override
    public void loadNativeOverAds() {
        if(nativeOver != null){
            nativeOver.load();
        }
    }

    @Override
    public void showNativeOverAds() {
        if(nativeOver != null){
            nativeOver.show();
        }
    }

    @Override
    public void playNativeOverAds() {
        if(nativeOver != null){
            nativeOver.playNativeOverAds();
        }
    }

    @Override
    public void stopNativeOverAds() {
        if(nativeOver != null){
            nativeOver.stopNativeOverAds();
        }
    }

    /**
     * The icon methods are no-ops, or return false, until initIcon has run.
     */
    @Override
    public boolean isIconReady() {
        if (icon != null) {
            return icon.isLoaded();
        }
        return false;
    }

    @Override
    public void loadIconAds() {
        if (icon != null) {
            icon.load();
        }
    }

    @Override
    public void showIconAds() {
        if (icon != null) {
            icon.show();
        }
    }

    @Override
    public void reportIconClick() {
        if (icon != null) {
            icon.reportIconClick();
        }
    }

    /**
     * Resumes every controller field that is non-null, without checking rules, so controllers
     * created under an earlier rule also resume. Banner3, the collapsible banner, icon, insert
     * video and both splashes are not forwarded here.
     */
    @Override
    public void resume(Context context) {
        if (banner != null) {
            banner.resume();
        }

        if (interstitial != null) {
            interstitial.resume();
        }
        if (interstitialCluster != null) {
            interstitialCluster.resume();
        }
        if (interstitialMix != null) {
            interstitialMix.resume();
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.resume();
        }
        if (exploratoryInterstitial != null) {
            exploratoryInterstitial.resume();
        }
        if (gamePlayInterCluster != null) {
            gamePlayInterCluster.resume();
        }
        if (videoCluster != null) {
            videoCluster.resume();
        }
        if (videoMix != null) {
            videoMix.resume();
        }
        if (video != null) {
            video.resume();
        }
        if (exploratoryVideo != null) {
            exploratoryVideo.resume();
        }
        if (customVideo != null) {
            customVideo.resume();
        }
        if (customVideoCluster != null) {
            customVideoCluster.resume();
        }
        if (nativeOver != null) {
            nativeOver.resume();
        }

    }

    /**
     * Pauses the same set of controllers as resume, in a slightly different order. The context is
     * not used.
     */
    @Override
    public void pause(Context context) {
        if (banner != null) {
            banner.pause();
        }

        if (interstitial != null) {
            interstitial.pause();
        }
        if (interstitialCluster != null) {
            interstitialCluster.pause();
        }
        if (interstitialMix != null) {
            interstitialMix.pause();
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.pause();
        }
        if (gamePlayInterCluster != null) {
            gamePlayInterCluster.pause();
        }
        if (exploratoryInterstitial != null) {
            exploratoryInterstitial.pause();
        }
        if (videoCluster != null) {
            videoCluster.pause();
        }
        if (videoMix != null) {
            videoMix.pause();
        }
        if (video != null) {
            video.pause();
        }
        if (exploratoryVideo != null) {
            exploratoryVideo.pause();
        }
        if (customVideo != null) {
            customVideo.pause();
        }
        if (customVideoCluster != null) {
            customVideoCluster.pause();
        }
        if (nativeOver != null) {
            nativeOver.pause();
        }
    }

    /**
     * Only the main banner is closed; every other placement keeps its state.
     */
    @Override
    public void stop(Context context) {
        if (banner != null)
            banner.close();
    }

    /**
     * Closes the main banner the same way stop does.
     */
    @Override
    public void hiddenBanner() {
        if (banner != null)
            banner.close();
    }

    /**
     * The collapsible banners are hidden through hideBanner instead of close.
     */
    @Override
    public void hiddenCollaspBanner() {
        if (collaspBanner != null)
            collaspBanner.hideBanner();
    }

    @Override
    public void hiddenBanner3() {
        if (banner3 != null)
            banner3.hideBanner();
    }

    /**
     * Picks the video or interstitial controller by type and returns its price map for the
     * adapter. Only the cluster rule picks the cluster controller; every other rule reads the
     * plain field. It returns null for any other type, or when the picked controller is absent.
     */
    @Override
    public HashMap<String, Double> getIntToVideoPrice(DAUAdsAdapter adsAdapter,int showListenerType) {
        // 4: video, 1: interstitial
        if(showListenerType == 4){
            if(isVideoCluster()){
                return videoCluster != null ? videoCluster.getIntToVideoPrice(adsAdapter):null;
            }else {
                return video != null ? video.getIntToVideoPrice(adsAdapter):null;
            }
        }else if(showListenerType == 1){
            if(isInterCluster()){
                return interstitialCluster != null ? interstitialCluster.getIntToVideoPrice(adsAdapter):null;
            }else {
                return interstitial != null ? interstitial.getIntToVideoPrice(adsAdapter):null;
            }
        }
        return null;
    }

    /**
     * Forwards the price to the cluster controller when the interstitial rule is 777 or 666, and
     * otherwise to the plain interstitial.
     */
    @Override
    public void showInterstitialToVideo(double price) {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.showInterstitialToVideo(price);
            }
        }else {
            if(interstitial != null){
                interstitial.showInterstitialToVideo(price);
            }
        }
    }

    /**
     * Has an effect only under the cluster rule. The same price is saved both as the exploratory
     * price and as the video-to-interstitial update price. Under any other rule the call does
     * nothing.
     */
    @Override
    public void updateInterClusterPrice(double price) {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.saveExploratoryPrice(price);
                interstitialCluster.saveVideoToIntUpdatePrice(price);
            }
        }
    }

    /**
     * Both report methods pick cluster or plain interstitial with the same test as
     * showInterstitialToVideo.
     */
    @Override
    public void tryReportVideoToIntGameRequest() {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.reportIntersRequest();
            }
        }else {
            if(interstitial != null){
                interstitial.reportIntersRequest();
            }
        }

    }

    @Override
    public void tryReportVideoToIntGameBack() {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.reportIntersBack();
            }
        }else {
            if(interstitial != null){
                interstitial.reportIntersBack();
            }
        }
    }

    /**
     * Only the interstitial cluster controller handles this; under other rules the price is
     * dropped.
     */
    @Override
    public void videoToIntNewRequestVideoByPrice(double price) {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.videoToIntNewRequestVideoByPrice(price);
            }
        }
    }

    /**
     * isEnterGame is set before anything else, so later reSetConfig calls reload the main banner.
     * The test is the inverse of the one in initAdsSdk, so for a given parameter value only one of
     * the two initializes the main app map. The Application comes from UserAppHelper because no
     * parameter supplies one.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        String param2 = BaseActivityHelper.getOnlineConfigParams("badplatform_initsdk_delay");
        if (!TextUtils.isEmpty(param2) && !"0".equals(param2)) {
            initApp(UserAppHelper.curApp(), DAUAdsApp.getInstance().getAppsMap());
        }
    }

    /**
     * Passed on only under the interstitial cluster rule; otherwise ignored.
     */
    @Override
    public void setRecordIntExploratoryHighPrice(boolean highPrice) {
        if(isInterCluster()){
            if(interstitialCluster != null){
                interstitialCluster.setRecordIntExploratoryHighPrice(highPrice);
            }
        }
    }

    /**
     * The video cluster rule reads videoCluster and any other rule reads video. It returns 0 when
     * that field is null.
     */
    @Override
    public Double getClusterBestVideo1Price() {
        if(isVideoCluster()){
            return  videoCluster != null ? videoCluster.getBestCachePrice():0d;
        }else {
            return  video != null ? video.getBestCachePrice():0d;
        }
    }

    /**
     * Only the video cluster controller handles this request; it is a no-op under other rules.
     */
    @Override
    public void intToVideoNewRequestVideoByPrice() {
        if(isVideoCluster()){
            if(videoCluster != null){
                videoCluster.intToVideoNewRequestVideoByPrice();
            }
        }
    }

    /**
     * Saves the price only as the cluster's exploratory price, unlike the interstitial version,
     * which also saves a second price.
     */
    @Override
    public void updateVideoClusterPrice(double price) {
        if(isVideoCluster()){
            if (videoCluster != null) {
                videoCluster.saveExploratoryPrice(price);
            }
        }
    }

    /**
     * The cluster rule forwards to videoCluster and otherwise to the plain video controller.
     */
    @Override
    public void showVideoToInterstitial(double price) {
        if(isVideoCluster()){
            if(videoCluster != null){
                videoCluster.showVideoToInterstitial(price);
            }
        }else {
            if(video != null){
                video.showVideoToInterstitial(price);
            }
        }
    }

    /**
     * The rule helpers read DAUAdzManager on every call, so routing follows config changes
     * immediately. The cluster tests accept 777 or 666, and the mix tests accept only 168.
     */
    private boolean isInterCluster(){
        return DAUAdzManager.getInstance().getInterReqOpzRule() == 777 || DAUAdzManager.getInstance().getInterReqOpzRule() == 666;
    }

    private boolean isVideoCluster(){
        return DAUAdzManager.getInstance().getVideoReqOpzRule() == 777 || DAUAdzManager.getInstance().getVideoReqOpzRule() == 666;
    }

    private boolean isInterMixCluster(){
        return DAUAdzManager.getInstance().getInterReqOpzRule() == 168;
    }

    private boolean isVideoMixCluster(){
        return DAUAdzManager.getInstance().getVideoReqOpzRule() == 168;
    }

    /**
     * The game-play and custom video cluster tests accept only 777, not 666.
     */
    private boolean isGameInterCluster(){
        return DAUAdzManager.getInstance().getGameInterReqOpzRule() == 777;
    }

    private boolean isCustomVideoCluster(){
        return DAUAdzManager.getInstance().getCustomVideoReqOpRule() == 777;
    }

    /**
     * A null config counts as not in-house. reSetConfig uses this so that a placement given a null
     * or non-zero union type falls back to a default config.
     */
    private boolean isInHouseConfig(DAUAdzBaseConfig curConfig){
        return curConfig != null   && curConfig.adzUnionType == 0;
    }

    /**
     * The game's banner position as a bottom margin: only values above 10000 give one, 10050 gives
     * 50, and any topY of 10000 or less gives 0.
     */
    private int bannerBottomMargin(int topY) {
        return topY > bannerTopYLimit ? topY - bannerTopYLimit : 0;
    }

    /**
     * The margin is derived from topY before the null check. The container is emptied and the ad
     * view detached from any old parent, then layout parameters are built. For example, adPosition
     * 1 with topY 10080 gives a bottom margin of 80, and adPosition 2 pins the banner to the top
     * below mStatusBarHeight. Any other position stays at the bottom with no margin. show is
     * called even when the view cannot be added.
     */
    @Override
    public void showBanner(final int adPosition, final boolean left, final int topY) {
        int mtopY = bannerBottomMargin(topY);

        if(banner == null) return;
        clearBannerRootView();
        clearBannerAdView(banner.getAdView());
        // Full width with wrapped height; the rules that follow decide the vertical edge.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int addBanneRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // 1: bottom, 2: top
        if (adPosition == 1) {
            bannerLayoutParams.setMargins(0, 0, 0, mtopY);
        }else if (adPosition == 2) {
            addBanneRule = RelativeLayout.ALIGN_PARENT_TOP;
            bannerLayoutParams.setMargins(0, mStatusBarHeight, 0, 0);
        }

        bannerLayoutParams.addRule(addBanneRule, RelativeLayout.TRUE);
        // CENTER_IN_PARENT is added together with the top or bottom rule.
        bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // show is called before the view is attached. showBanner3 attaches first and shows
        // afterwards.
        banner.show(left);
        if(mBannerCantiner!=null&&
                banner.getAdView()!=null){
            mBannerCantiner.addView(banner.getAdView(), bannerLayoutParams);
        }
    }

    /**
     * The configMap argument is not read; every controller pulls its current config from
     * DAUAdzManager. Each placement either takes the live config or gets a default config with its
     * fixed adz code, depending on whether the live one suits that controller's mode. A controller
     * field that is null is skipped entirely.
     */
    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configMap) {
        if (banner != null) {
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getBannerConfig(0, 0);
            // A missing or non-in-house banner config closes the main banner instead of
            // reconfiguring it. Otherwise the new config is applied and, once the game has been
            // entered, the banner reloads.
            if (curConfig == null || curConfig.adzUnionType != 0) {
                banner.close();
            }else {
                banner.reSetConfig(curConfig);
                if(isEnterGame)
                    banner.load();
            }

        }

        if (collaspBanner != null) {
            DAUBannerConfig curConfig =DAUAdzManager.getInstance().getBannerConfig(0, 1);
            if (curConfig == null) {
                // A null collapsible banner config is replaced by a default with type 0 and code
                // "BANNER2", so the controller always gets a config.
                collaspBanner.reSetConfig(new DAUBannerConfig(0, "BANNER2"));
            }else {
                collaspBanner.reSetConfig(curConfig);
            }
        }

        if (banner3 != null) {
            DAUBannerConfig curConfig =DAUAdzManager.getInstance().getBannerConfig(0, 2);
            if (curConfig == null) {
                banner3.reSetConfig(new DAUBannerConfig(0, "BANNER3"));
            }else {
                banner3.reSetConfig(curConfig);
            }
        }

        if (interstitial != null) {
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getIntersConfig(1, 0);
            // The plain interstitial keeps the live config only when it is in-house, its rule is
            // none of 777, 168 or 666, and interstitial exploration has not begun. For example, an
            // in-house config with rule 777 makes it fall back to the default "INTERSTITAL"
            // config.
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule == 777
                    ||curConfig.reqOpzRule == 168
                    ||curConfig.reqOpzRule == 666
                    ||DAUAdzManager.getInstance().isBeginIntExploratory()) {
                curConfig = new DAUInterstitialConfig(1, "INTERSTITAL");
            }
            interstitial.reSetConfig(curConfig);
        }
        if (interstitialCluster != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getIntersConfig(1, 0);
            // The cluster controller keeps the live config only when it is in-house with rule 777
            // or 666. With rule 168 it gets the default config.
            if (!isInHouseConfig(curConfig)
                    ||(curConfig.reqOpzRule!=777&&curConfig.reqOpzRule!=666)) {
                curConfig = new DAUInterstitialConfig(1, "INTERSTITAL");
            }
            interstitialCluster.reSetConfig(curConfig);
        }

        if (interstitialMix != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getIntersConfig(1, 0);
            // The mix controller keeps the live config only when it is in-house with rule exactly
            // 168.
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule!=168) {
                curConfig = new DAUInterstitialConfig(1, "INTERSTITAL");
            }
            interstitialMix.reSetConfig(curConfig);
        }

        if (gamePlayInterstitial != null) {
            // Game-play slot (1,3). The plain controller takes the live config unless it is not
            // in-house or uses rule 777. The cluster controller below takes it only at 777, with
            // "INTERSTITAL5" as the default.
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getIntersConfig(1, 3);
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule==777) {
                curConfig = new DAUInterstitialConfig(1, "INTERSTITAL5");
            }
            gamePlayInterstitial.reSetConfig(curConfig);
        }

        if (gamePlayInterCluster != null) {
            DAUAdzBaseConfig curConfig = DAUAdzManager.getInstance().getIntersConfig(1, 3);
            if (!isInHouseConfig(curConfig)
                    || curConfig.reqOpzRule != 777) {
                curConfig = new DAUInterstitialConfig(1, "INTERSTITAL5");
            }
            gamePlayInterCluster.reSetConfig(curConfig);
        }

        // The icon and native-over configs have no mode check; only null triggers their default
        // codes.
        if (icon != null) {
            DAUIconConfig curConfig =DAUAdzManager.getInstance().getIconConfig(7);
            if (curConfig == null) {
                icon.reSetConfig(new DAUIconConfig(7, "ICON"));
            }else {
                icon.reSetConfig(curConfig);
            }
        }

        if (nativeOver != null) {
            DAUNativeOverConfig curConfig =DAUAdzManager.getInstance().getNativeOverConfig(3);
            if (curConfig == null) {
                nativeOver.reSetConfig(new DAUNativeOverConfig(3, "NATIVE_OVER"));
            }else {
                nativeOver.reSetConfig(curConfig);
            }
        }

        if (video != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 0);
            // The plain video controller follows the same rule as the plain interstitial, but
            // checks video exploration instead of interstitial exploration.
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule == 777
                    ||curConfig.reqOpzRule == 168
                    ||curConfig.reqOpzRule == 666
                    ||DAUAdzManager.getInstance().isBeginVideoExploratory()) {
                curConfig = new DAUVideoConfig(4, "VIDEO");
            }
            video.reSetConfig(curConfig);
        }
        if (videoCluster != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 0);
            // The video cluster controller keeps the live config only when it is in-house with
            // rule 777 or 666; the mix controller below does so only at 168.
            if (!isInHouseConfig(curConfig)
                    ||(curConfig.reqOpzRule!=777&&curConfig.reqOpzRule!=666)) {
                curConfig = new DAUVideoConfig(4, "VIDEO");
            }

            videoCluster.reSetConfig(curConfig);
        }

        if (videoMix != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 0);
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule!=168) {
                curConfig = new DAUVideoConfig(4, "VIDEO");
            }

            videoMix.reSetConfig(curConfig);
        }
        // Insert video uses video slot (4,1) and falls back to "VIDEO2" only when the config is
        // null.
        if (insertVideo != null) {
            DAUVideoConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 1);
            if (curConfig == null) {
                insertVideo.reSetConfig(new DAUVideoConfig(4, "VIDEO2"));
            }else {
                insertVideo.reSetConfig(curConfig);
            }
        }

        if (customVideo != null){
            // Custom video slot (4,2). The plain controller rejects 777, and the cluster
            // controller below requires it. Both fall back to "VIDEO3".
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 2);
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule==777) {
                curConfig = new DAUVideoConfig(4, "VIDEO3");
            }
            customVideo.reSetConfig(curConfig);
        }

        if (customVideoCluster != null){
            DAUAdzBaseConfig curConfig =DAUAdzManager.getInstance().getVideoConfig(4, 2);
            if (!isInHouseConfig(curConfig)
                    ||curConfig.reqOpzRule!=777) {
                curConfig = new DAUVideoConfig(4, "VIDEO3");
            }
            customVideoCluster.reSetConfig(curConfig);
        }

        if (hotSplash != null) {
            DAUSplashConfig curConfig =DAUAdzManager.getInstance().getSplashConfig(2, 1);//取第二个热启动
            if (curConfig == null) {
                // A missing hot splash config is replaced by a default with code "SPLASH2" and a
                // third argument of 1.
                hotSplash.reSetConfig(new DAUSplashConfig(2, "SPLASH2", 1));
            }else {
                hotSplash.reSetConfig(curConfig);
            }
        }

        if(exploratoryInterstitial != null){
            // Stays null unless exploration has begun, so the manager receives null rather than
            // the exploratory list when exploration is off.
            List<DAUInterstitialConfig> adzConfigs =null;
            if(DAUAdzManager.getInstance().isBeginIntExploratory()){
                adzConfigs =DAUAdzManager.getInstance().getExploratoryIntersConfig();
            }
            exploratoryInterstitial.reSetExploratoryAdzConfigs(adzConfigs);
        }

        if(exploratoryVideo != null){
            List<DAUVideoConfig> adzConfigs =null;
            if(DAUAdzManager.getInstance().isBeginVideoExploratory()){
                adzConfigs =DAUAdzManager.getInstance().getExploratoryVideosConfig();
            }
            exploratoryVideo.reSetExploratoryAdzConfigs(adzConfigs);
        }
     }

    /**
     * The last decimal digit of adPosition picks the edge. For example, 21 gives 1, so the banner
     * goes to the bottom with bannerBottomMargin(topY), and 12 gives 2, so it goes to the top
     * below the status bar. Any other digit keeps the bottom rule with no margin. The view is
     * attached before show is called.
     */
    @Override
    public void showBanner3(int adPosition, boolean left, final int topY) {
        if(banner3 == null) return;
        clearBannerRootView();
        clearBannerAdView(banner3.getAdView());

        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int addBanneRule = RelativeLayout.ALIGN_PARENT_BOTTOM ;
        // 1: bottom, 2: top
        switch (adPosition%10) {
            case 1:
                bannerLayoutParams.setMargins(0, 0, 0, bannerBottomMargin(topY));
                break;
            case 2:
                addBanneRule = RelativeLayout.ALIGN_PARENT_TOP;
                bannerLayoutParams.setMargins(0, mStatusBarHeight, 0, 0);
                break;
        }
        bannerLayoutParams.addRule(addBanneRule, RelativeLayout.TRUE);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if(mBannerCantiner!=null&&
                banner3.getAdView()!=null){
            mBannerCantiner.addView(banner3.getAdView(), bannerLayoutParams);
        }

        // banner3 cannot be null here because of the early return at the top.
        if(banner3 != null)
            banner3.show();
    }

    /**
     * The listener is stored here and handed to the collapsible banner controller on each show. It
     * also gets onCollaspBannerResult directly whenever this class cannot place the banner.
     */
    private CollaspBannerShowListener collaspBannerShowListener;
    @Override
    public void setCollaspBannerShowListener(CollaspBannerShowListener listener) {
        collaspBannerShowListener =listener;
    }

    /**
     * With no controller, the listener is notified and nothing else happens. When the container or
     * ad view is missing, the listener is notified, yet show still runs and the listener is still
     * handed to the controller. Layout follows the same digit rule as showBanner3.
     */
    @Override
    public void showCollaspBanner(int adPosition, boolean left, final int topY) {
        if(collaspBanner == null) {
            if(collaspBannerShowListener!=null){
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }
        clearBannerRootView();
        clearBannerAdView(collaspBanner.getAdView());
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int addBanneRule = RelativeLayout.ALIGN_PARENT_BOTTOM ;
        // 1: bottom, 2: top
        switch (adPosition%10) {
            case 1:
                bannerLayoutParams.setMargins(0, 0, 0, bannerBottomMargin(topY));
                break;
            case 2:
                addBanneRule = RelativeLayout.ALIGN_PARENT_TOP;
                bannerLayoutParams.setMargins(0, mStatusBarHeight, 0, 0);
                break;
        }
        bannerLayoutParams.addRule(addBanneRule, RelativeLayout.TRUE);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if(mBannerCantiner!=null&&
                collaspBanner.getAdView()!=null){
            mBannerCantiner.addView(collaspBanner.getAdView(), bannerLayoutParams);
        }else {
            if(collaspBannerShowListener!=null){
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
        if(collaspBanner != null) {
            collaspBanner.show();
            if(collaspBannerShowListener!=null){
                collaspBanner.setCollaspBannerShowListener(collaspBannerShowListener);
            }
        }else {
            if(collaspBannerShowListener!=null){
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    }


    /**
     * Removes every child, including a view left by another banner, so only one banner at a time
     * sits in the shared container.
     */
    private void clearBannerRootView(){
        if(mBannerCantiner!=null){
            mBannerCantiner.removeAllViews();
        }
    }

    /**
     * A view that still has a parent must be removed from it first, because ViewGroup.addView
     * throws IllegalStateException when the child already has a parent.
     */
    private void clearBannerAdView(View adView){
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
        }
    }

    /**
     * The first banner init wins: once the field is set, containers passed by later calls are
     * ignored. With no container given, a full-size RelativeLayout is added over the main
     * activity's content. This relies on getMainAct returning an Activity, because of the cast.
     */
    private void initBannerRootViewIfNeed(ViewGroup container){
        if(mBannerCantiner == null){
            if(container!=null){
                mBannerCantiner = container;
            }else {
                mBannerCantiner = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((Activity)UserAppHelper.getInstance().getMainAct()).addContentView(mBannerCantiner, adViewParams);
            }
        }
    }
}
