/*
 * Defines the contract for an ads manager. The video and interstitial init/load/show/ready calls,
 * banner init and hide, and the pause, resume and stop lifecycle are abstract. Every other format
 * (splash, hot splash, gameplay and exploratory ads, insert and custom video, banner3, collapsible
 * banner, icon, native over) and the cross-format price hooks have default bodies that do nothing
 * or return false, 0.0 or null, so a subclass overrides only what it supports. getBannerHeight is
 * the one default that computes a value.
 */
package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdsManager {

    public abstract void initVideo(DAUVideoConfig config, Context context, DAUVideoListener listener);

    public abstract void loadVideo();

    /**
     * Video readiness takes no adzCode, while the interstitial show and ready calls are chosen per
     * adzCode.
     */
    public abstract void showVideo(String adzCode);

    public abstract boolean isVideoReady();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener);

    public abstract void loadInterstitial();

    public abstract void showInterstitial(String adzCode);

    public abstract boolean isInterstitialReady(String adzCode);

    public abstract void initBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup bannerContainer);

    /**
     * Loading and showing the main banner do nothing unless a subclass overrides them, while
     * initBanner and hiddenBanner must be implemented.
     */
    public void loadBanner() {
    }

    public void showBanner(int type, boolean autoRefresh, int refreshTime) {
    }

    public abstract void hiddenBanner();

    /**
     * The lifecycle hooks take a Context rather than an Activity.
     */
    public abstract void pause(Context activity);

    public abstract void resume(Context activity);

    public abstract void stop(Context activity);

    public void initSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener listener) {}

    public void removeSplash(Context context) {}

    /**
     * Returns false unless a subclass shows a hot splash.
     */
    public boolean showHotSplash(){
        return false;
    }

    public void initAndLoadHotSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener listener) {}

    public void showSplash() {}

    public void openTestMode(){}

    public void loadAdsFirstinit(){}

    public void startRquestAds(Context context){}

    public void initSplashSdk(Application application){}

    public void initAdsSdk(Application application){}

    public void onDestroy() {}

    public void initGamePlayInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener) {}

    public void initExploratoryVideo(List<DAUVideoConfig> videoConfig,Context context, DAUVideoListener listener) {}

    public void initExploratoryInterstitial(List<DAUInterstitialConfig> Interstitial,Context context, DAUInterstitialListener listener) {}

    public void loadGamePlayInterstitial(){
    }

    public void loadExploratoryVideo(){
    }

    public void loadExploratoryInterstitial(){

    }

    public void showGamePlayInterstitial(String adzCode) {}

    public void showExploratoryVideo(String adzCode){}

    public void showExploratoryInterstitial(String adzCode){}

    /**
     * By default the gameplay and exploratory formats report not ready, so callers see them as
     * unavailable.
     */
    public boolean isGamePlayInterstitialReady(String adzCode) {
        return false;
    }

    public boolean isExploratoryVideoReady(){
        return false;
    }

    public boolean isExploratoryInterstitialReady(String adzCode){
        return false;
    }

    public void reportVideoRequest() {
    }

    public void updateVideoClusterPrice(double price) {
    }

    public void tryReportVideoToIntGameRequest() {
    }

    /**
     * Returns a boxed 0.0, not null, when no cluster price is tracked.
     */
    public Double getClusterBestVideo1Price() {
        return 0.0;
    }

    /**
     * The default price hooks for moving between video and interstitial do nothing, so these flows
     * only act in a subclass that overrides them.
     */
    public void videoToIntNewRequestVideoByPrice(double price) {
    }

    public void showVideoToInterstitial(double inter1Price) {
    }

    public void setRecordIntExploratoryHighPrice(boolean recordIntExploratoryHighPrice) {

    }

    public Double getBestInterstitial1Price() {
        return 0.0;
    }

    public void updateInterClusterPrice(double price) {

    }

    public void tryReportVideoToIntGameBack() {

    }

    public void intToVideoNewRequestVideoByPrice() {

    }

    public void showInterstitialToVideo(double interBestPrice) {

    }

    public void reportExploratoryVideoRequest() {

    }

    public void reportExploratoryVideoClick() {
    }

    public void reportExploratoryVideoBack() {
    }

    /**
     * Callers of the default receive null and must handle it before reading prices.
     */
    public HashMap<String, Double> getIntToVideoPrice(DAUAdsAdapter dauAdsAdapter, int status) {
        return null;
    }

    public void reportVideoClick() {

    }

    public void reportVideoBack() {
    }

    public void initInsertVideo(DAUVideoConfig config, Context context, DAUVideoListener listener) {
    }

    /**
     * The insert video, custom video, banner3, collapsible banner and icon readiness checks all
     * return false by default.
     */
    public boolean isInsertVideoReady() {
        return false;
    }

    public void showInsertVideo() {
    }

    public void loadInsertVideo() {
    }

    public void reportInsertVideoRequest() {
    }

    public void reportInsertVideoClick() {
    }

    public void reportInsertVideoBack() {
    }

    public void loadCustomVideo() {
    }

    public void showCustomVideo() {
    }

    public boolean isCustomVideoReady() {
        return false;
    }

    public void initCustomVideo(DAUVideoConfig config, Context context, DAUVideoListener listener) {
    }

    public void reportCustomVideoRequest() {
    }

    public void reportCustomVideoClick() {
    }

    public void reportCustomVideoBack() {
    }

    public void initBanner3(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup mBanner3Container) {
    }

    public void loadBanner3() {
    }

    public void showBanner3(int type, boolean autoRefresh, int refreshTime) {
    }

    public void hiddenBanner3() {
    }

    public boolean isBanner3Ready() {
        return false;
    }

    public void reportBanner3Request() {
    }

    public void initCollaspBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup mCollaspBannerContainer) {
    }

    public void loadCollaspBanner() {
    }

    public void showCollaspBanner(int type, boolean autoRefresh, int refreshTime) {
    }

    public void hiddenCollaspBanner() {
    }

    public boolean isCollaspBannerReady() {
        return false;
    }

    public void reportCollaspBannerRequest() {
    }

    public void StarActResume() {
    }

    public void StarActPause() {
    }

    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
    }

    /**
     * Converts 50 dp to pixels against the main activity from UserAppHelper, so it needs that
     * activity to be available.
     */
    public int getBannerHeight() {
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    public void initIcon(DAUIconConfig config, Context context, DAUIconListener listener) {
    }

    public void loadIconAds() {
    }

    public void showIconAds() {
    }
    public boolean isIconReady() {
        return false;
    }

    public void reportIconClick() {
    }

    public void initNativeOver(DAUNativeOverConfig nativeOverConfig, Context mainAct, DAUNativeOverAdsListener listener) {
    }

    public void loadNativeOverAds() {
    }

    public void playNativeOverAds() {
    }

    public void showNativeOverAds() {
    }

    public void stopNativeOverAds() {
    }

    /**
     * Takes replacement configs keyed by string, and the default ignores them.
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> config) {
    }
}
