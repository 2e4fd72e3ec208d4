/*
 * Singleton gatekeeper that decides whether each kind of ad may be requested or shown, using
 * server configs from DAUAdzManager, online parameters, saved play time and close timestamps it
 * keeps itself. Callers report events through the set...Close methods and pause(), which stamp the
 * current time into fields. The can... checks turn the gaps since those stamps into seconds and
 * compare them with configured intervals, after canConfigLimit applies the shared startup delay,
 * play-time delay and request-count limits. Interstitial request permission is also gated by game
 * progress and, once granted, is persisted so later calls skip that check. A keyed in-memory
 * record of request times and failure counts throttles interstitial requests, and further helpers
 * read bid prices from an ad response, adjust prices by a rate and size banners.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.impl.oe;
import app.ads.config.AdNetworkIds;
import app.online.OnlineTimeAgent;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.PriceFilterConfig;
import com.jh.configmanager.AdzConfigManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsUtil {

    private static final String TAG = "AdsUtil  ";
    /**
     * Passing this adzCode to setIntersClose stamps the game-play interstitial close time instead
     * of the regular one.
     */
    private static final String PLAY_SHOW_INTERSTITIAL = "time";
    /**
     * Type value that marks a game-play interstitial, both in setIntersClose and in
     * canShowIntertitial.
     */
    private static final String GAME_TIME_INTER_TYPE = "1";
    /**
     * Close timestamps in milliseconds. They start at zero, so the first gap measured against them
     * is the whole time since the epoch and any interval check passes until the matching
     * set...Close method is called.
     */
    private long mInterCloseTime = 0;
    private long mGamePlayInterCloseTime = 0;
    /**
     * Set by pause() and read by canShowSplash as the start of the hot-start splash interval.
     */
    private long mPlayInterPauseTime = 0;
    private long mVideoCloseTime = 0;

    private long mInsertVideoCloseTime = 0;

    private long mCustomVideoCloseTime = 0;
    private long mCollaspBannerCloseTime = 0;
    private long mBanner3CloseTime = 0;

    /**
     * Bounds, in seconds, that getShowOutTime clamps its input to.
     */
    private final static int MIN_SHOW_OUT_TIME = 2;
    private final static int MAX_SHOW_OUT_TIME = 10;

    /**
     * Cached request permissions. Each is loaded from preferences by its init method and only ever
     * moves to true through canIntersLoad or canGameIntersLoad.
     */
    private boolean mCanIntersReq = false;
    private boolean mCanGameIntersReq = false;

    /**
     * Keyed "platId_adzType_adzCode"; each value is "lastRequestMillis_failureCount", written by
     * recordAdReqInterReceiveMessage and read by canReqInterAd.
     */
    private final ConcurrentHashMap<String, String> reqInterMessages = new ConcurrentHashMap<>();

    /**
     * Filled lazily by getSdkKey and kept for the life of the singleton.
     */
    private String  sdkKey = "";

    static AdsUtil instance;
    public static AdsUtil getInstance()
    {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // creating one.
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    private AdsUtil()
    {
    }

    /**
     * 初始化游戏插屏是否可请求标志
     */
    public void initGameIntersReqStatus() {
        // Defaults to false when nothing is stored, so a fresh install must pass
        // canGameIntersLoad's progress check before requesting.
        mCanGameIntersReq = SharedPreferencesUtil.getInstance().getBoolean("game_inters_request_status",false);
    }

    /**
     * 初始化插屏是否可请求标志
     */
    public void initIntersReqStatus() {
        mCanIntersReq = SharedPreferencesUtil.getInstance().getBoolean("inters_request_status",false);
    }

    /**
     * 设置游戏插屏是否可请求标志
     * @param canReq 是否可请求
     */
    public void setGameIntersReqStatus(boolean canReq) {
        //相同状态不去更新状态及持久化
        if(mCanGameIntersReq == canReq){
            return;
        }
        mCanGameIntersReq = canReq;
        SharedPreferencesUtil.getInstance().setBoolean("game_inters_request_status",canReq);
    }

    /**
     * 设置插屏是否可请求标志
     * @param canReq 是否可请求
     */
    public void setIntersReqStatus(boolean canReq) {
        //相同状态不去更新状态及持久化
        if(mCanIntersReq == canReq){
            return;
        }
        mCanIntersReq = canReq;
        SharedPreferencesUtil.getInstance().setBoolean("inters_request_status",canReq);
    }

    /**
     * 游戏插屏是否可请求，已可请求直接返回true，否则按服务器配置判断，命中则升级请求状态并返回true，无配置时直接返回true
     * @return 是否可请求
     */
    public boolean canGameIntersLoad() {
        log(" Game插屏是否可请求 " + mCanGameIntersReq);
        if(mCanGameIntersReq){
            return true;
        }
        // Game-play interstitials use their own mode config list; the rest of the flow matches
        // canIntersLoad.
        List<HashMap<String, Object>> mModeConfig = DAUAdzManager.getInstance().getGameIntersModeConfig();
        if(mModeConfig != null && !mModeConfig.isEmpty()){
            // The first hit is persisted through setGameIntersReqStatus, so later calls return at
            // the flag check without reading game progress again.
            if(isGameConditionMet(mModeConfig)){
                //server check pass -> agree request
                setGameIntersReqStatus(true);
                return true;
            }else{
                return false;
            }
        }else{
            log("无配置参数 直接请求");
            return true;
        }
    }

    /**
     * 插屏是否可请求，已可请求直接返回true，否则按服务器配置判断，命中则升级请求状态并返回true，无配置时直接返回true
     * @return 是否可请求
     */
    public boolean canIntersLoad() {
        log(" 插屏是否可请求 " + mCanIntersReq);
        if(mCanIntersReq){
            return true;
        }
        List<HashMap<String, Object>> mModeConfig = DAUAdzManager.getInstance().getIntersModeConfig();
        if(mModeConfig != null && !mModeConfig.isEmpty()){
            if(isGameConditionMet(mModeConfig)){
                //server check pass -> agree request
                setIntersReqStatus(true);
                return true;
            }else{
                return false;
            }
        }else{
            log("无配置参数 直接请求");
            return true;
        }
    }

    /**
     * 游戏插屏和插屏共用此方法，判断当前游戏参数是否达到服务器配置的请求关卡
     * @param conditionParams 服务器配置
     * @return 是否命中游戏配置
     */
    private boolean isGameConditionMet(List<HashMap<String, Object>> conditionParams) {
        HashMap<String, Object> mGameParam = AdsEventReporter.getInstance().getGameParam();
        //为空时取默认值
        String cGameName = ConfigValueParser.toStr(mGameParam.get("game_name"),"undefine");
        String cModeName = ConfigValueParser.toStr(mGameParam.get("mode_name"),"undefine");
        int cModeLevel = ConfigValueParser.toInt(mGameParam.get("mode_level"),-1);
        // Stripping whitespace keeps names like "A " from failing the exact equals match against
        // server names.
        cGameName = cGameName.strip();
        cModeName = cModeName.strip();
        log(" gameName "+cGameName +" modeName "+cModeName+" modelLevel "+ cModeLevel);
        //SDK本地判断无game参数无法请求广告
        if ("undefine".equals(cGameName) || "undefine".equals(cModeName)|| cModeLevel <= -1) {
            return false;
        }

        log(" 服务器配置 "+conditionParams);
        for (HashMap<String, Object> entry : conditionParams) {
            if(entry == null){
                continue;
            }
            // Entries with fewer than four keys are treated as incomplete and skipped without
            // reading them.
            if(entry.size() < 4){
                continue;
            }
            String sGameName = ConfigValueParser.toStr(entry.get("gameName"),"undefine");
            String sModeName = ConfigValueParser.toStr(entry.get("modeName"),"undefine");
            if (cGameName.equals(sGameName) && cModeName.equals(sModeName)) {
                //如果游戏名和模式名一致那么直接判断关卡逻辑即可，返回true or false
                int sModeLevel = ConfigValueParser.toInt(entry.get("modelLevel"),-1);
                // An entry without a usable level is skipped rather than read as level zero, which
                // would let any progress pass.
                if(sModeLevel <= -1){
                    continue;
                }
                if(cModeLevel >= sModeLevel){
                    log(" 达到请求关卡开始请求");
                    return true;
                }else{
                    continue;
                }
            }
        }
        return false;
    }


    public void resume() {

    }

    /**
     * Returns false when the revenue for this adzCode is above a positive max price or appears in
     * its invalid-price list; an adzCode with no filter always passes. The invalid list is matched
     * by string, so 0.5 is looked up as "0.5" and must be written that way in the config.
     */
    public  static boolean canReportPurchase(
            double totalRevenue,
            String adzCode,
            HashMap<String, PriceFilterConfig> canReportPurchaseFilterConfig
    ) {
        PriceFilterConfig priceFilterConfig= canReportPurchaseFilterConfig.get(adzCode);
        if (priceFilterConfig != null) {
            double maxPrice = priceFilterConfig.getMaxPrice();
            if(maxPrice > 0 && totalRevenue > maxPrice){
                return false;
            }
            List<String> invalidPrice = priceFilterConfig.getInvalidPrice();
            if(invalidPrice!=null && invalidPrice.contains(totalRevenue+"")){
                return false;
            }
        }
        return true;
    }

    private boolean canShowDelayInter() {
        // Saved play time must strictly exceed the InterstititalDelayTime constant, which defaults
        // to 0, so any recorded play time passes by default.
        int delayTime = ConstantReader.getAdsContantValueInt("InterstititalDelayTime", 0);
        int playTime = NumUtil.getInstance().getSavePlayTime();
        if (playTime > delayTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes only when a config exists for banner slot 0 and the shared limits in canConfigLimit
     * allow it; no time gap is applied.
     */
    public boolean canShowNormalBanner() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 0);

        if (config == null) {
            return false;
        }
        if (!canConfigLimit(config)) {
            return false;
        }
        return true;
    }

    public boolean canShowCollaspBanner() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 1);
        if (config == null) {
            return false;
        }
        if (!canConfigLimit(config)) {
            return false;
        }
        // Three gaps in whole seconds must all be reached: since this banner closed (config
        // spaceTime) and since both regular and game-play interstitials closed (config
        // interOtherItst). With spaceTime 60, interOtherItst 30 and an interstitial closed 20 s
        // ago, the result is false.
        int closePlusSpaceTime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        int collaspSpaceTime = (int) config.spaceTime;
        int interSpaceTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int gameSpaceTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int intervalTime = (int) config.interOtherItst;
        if (closePlusSpaceTime >= collaspSpaceTime && interSpaceTime >= intervalTime
                && gameSpaceTime >= intervalTime
        ) {
            return true;
        }
        return false;
    }
    /**
     * Same gaps as the collapsible banner, plus a banShowInterTime gap since the collapsible
     * banner closed and the full regular interstitial check in canInterShow.
     */
    public boolean canShowBanner3() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 2);
        if (config == null) {
            return false;
        }
        if (!canConfigLimit(config)) {
            return false;
        }
        int closePlusSpaceTime = (int) ((System.currentTimeMillis() - mBanner3CloseTime) / 1000);
        int collaspSpaceTime = (int) config.spaceTime;
        int interSpaceTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int gameSpaceTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int intervalTime = (int) config.interOtherItst;
        int bannerInterTime = (int) config.banShowInterTime;
        int bannerCollaspSpaceTime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        if (closePlusSpaceTime >= collaspSpaceTime && interSpaceTime >= intervalTime
                && gameSpaceTime >= intervalTime && bannerCollaspSpaceTime >= bannerInterTime
                && canInterShow()) {
            return true;
        }
        return false;
    }

    public boolean isInt1OrVideo1(String adzPlat){
        return TextUtils.equals("INTERSTITAL", adzPlat) || TextUtils.equals("VIDEO", adzPlat);
    }

    public void setInsertVideoClose()
    {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setCustomVideoClose()
    {
        mCustomVideoCloseTime = System.currentTimeMillis();
    }
    public void setIntersClose(String adzCode,String type)
    {
        // Closes of game-play interstitials are kept apart from regular ones so each kind can
        // enforce its own interval and a cross interval against the other.
        if (GAME_TIME_INTER_TYPE.equals(type)||PLAY_SHOW_INTERSTITIAL.equals(adzCode)) { // type 1 play_time
            mGamePlayInterCloseTime = System.currentTimeMillis();
        } else {
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    public void setVideoClose()
    {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public void setCollaspBannerClose()
    {
        mCollaspBannerCloseTime = System.currentTimeMillis();
    }

    public void setBanner3Close()
    {
        mBanner3CloseTime = System.currentTimeMillis();
    }

    public void pause()
    {
        // Marks when the app went to the background; canShowSplash measures the hot-start interval
        // from here.
        mPlayInterPauseTime = System.currentTimeMillis();
    }

    /**
     *根据时间时间间隔规则来判断是否能展示插屏
     */
    public boolean canShowIntertitial(Context curContext,String placement,String isGameInterstitial)
    {
        boolean canShow = false;
        // Both rewarded and custom video closes must be at least video_inter_space_time seconds
        // ago, default 30, before the interstitial-specific checks run; otherwise the answer is
        // false.
        int closeVideoSpaceTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int closeConfigVideoSpaceTime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);
        int videoInterSpaceTime = ConfigValueParser.toInt((BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "video_inter_space_time")), 30);
        if ((closeVideoSpaceTime >= videoInterSpaceTime) && (closeConfigVideoSpaceTime >= videoInterSpaceTime)) {
            // Type "1" takes the game-play interstitial rules; any other value, including null,
            // takes the regular ones.
            if (GAME_TIME_INTER_TYPE.equals(isGameInterstitial)) {
                canShow = canGamePlayInterShow();
            } else {
                canShow = canInterShow();
            }
            return canShow;
        }
        return canShow;
    }

    /**
     * 按配置限制和时间间隔判断普通插屏是否可以展示
     */
    private boolean canInterShow()
    {
        boolean canShow = false;
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        if (!canConfigLimit(config)) {
            return false;
        }
        if (!canShowDelayInter()) {
            return canShow;
        }
        int closeInterSpaceTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int intervalTime = getInterSpaceTime();
        int gameSpaceTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int playIntervalTime = getPlayInterOtherTime(0);
        if ((closeInterSpaceTime >= intervalTime) && (gameSpaceTime >= playIntervalTime)) {

            canShow = true;
        }
        return canShow;
    }
    /**
     * Reads interOtherItst for the given interstitial code; a missing config or a value of 0 falls
     * back to the OtherShowIntersTime constant, default 30 seconds.
     */
    private int getPlayInterOtherTime(int adzCode)
    {
        int playIntervalTime = 0;
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, adzCode);
        if (null != config) {
            playIntervalTime = (int) config.interOtherItst;
        }
        if (playIntervalTime != 0) {
            return playIntervalTime;
        }
        playIntervalTime = ConstantReader.getAdsContantValueInt("OtherShowIntersTime", 30);
        return playIntervalTime;
    }
    /**
     * Fallback order: regular interstitial config spaceTime if non-zero, else the online
     * chapin_time_v2 value, else the InterstititalIntervalTime constant, default 30.
     */
    private int getInterSpaceTime()
    {
        int intervalTime = (int) getInterConfigSpace(1, 0);
        if (intervalTime != 0) {
            return intervalTime;
        }
        return getOnlineInterTime();
    }

    private int getOnlineInterTime()
    {
        int interTime = ConstantReader.getAdsContantValueInt("InterstititalIntervalTime", 30);
        // The online value wins whenever it parses, since the constant is only passed as the parse
        // default.
        interTime = ConfigValueParser.toInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2"), interTime);
        return interTime;
    }


    /**
     * Mirror of canInterShow for code 3 with the roles swapped: the gap since a regular close uses
     * code 3's interOtherItst, and the gap since a game-play close uses code 3's spaceTime, which
     * is 0 and so never blocks when the config is missing. Unlike canInterShow, the play-time
     * delay is not checked.
     */
    private boolean canGamePlayInterShow()
    {
        boolean canShow = false;
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        if (!canConfigLimit(config)) {
            return false;
        }
        int closeInterSpaceTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int intervalTime = getPlayInterOtherTime(3);
        int gameSpaceTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int playIntervalTime = (int) getInterConfigSpace(1, 3);
        if ((closeInterSpaceTime >= intervalTime) && (gameSpaceTime >= playIntervalTime)) {
            canShow = true;
        }
        return canShow;
    }




    /**
     * Shared first gate for every ad kind: blocks while app live time is under delayTime minutes,
     * while saved play time is under dayDelayTime minutes, or when NumUtil reports the request cap
     * is reached. A null config leaves both delays at 0, so only the NumUtil check can block.
     */
    private boolean canConfigLimit(DAUAdzBaseConfig chapinConfig)
    {
        float showDelayTime = 0;
        float showDayDelayTime = 0;
        if (null != chapinConfig) {
            showDelayTime = chapinConfig.delayTime;
            showDayDelayTime = chapinConfig.dayDelayTime;
        }
        if (isShowDelay(showDelayTime)) {
            return false;
        }
        if (isShowDayDelay(showDayDelayTime)) {
            return false;
        }
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(chapinConfig)) {
            return false;
        }

        return true;
    }

    private boolean isShowDelay(float delayTime)
    {
        float appLiveTime = 0;
        try {
            // If the live time fails to parse, appLiveTime stays 0, so any positive delay blocks
            // the ad; a zero delay still passes.
            appLiveTime = Integer.parseInt(OnlineTimeAgent.getInstance().getLiveTime());
        } catch (Exception e) {
        }
        // Minutes are turned into seconds before comparing: a delayTime of 1.5 needs a live time
        // of at least 90.
        if (appLiveTime < (delayTime * 60)) {
            return true;
        }
        return false;
    }

    private boolean isShowDayDelay(float dayDelayTime)
    {
        int playTime = NumUtil.getInstance().getSavePlayTime();
        // Same minutes-to-seconds comparison as isShowDelay, but against accumulated play time, so
        // the delay spans app sessions.
        if (playTime < (dayDelayTime * 60)) {
            return true;
        }
        return false;
    }

    public static String getAdzPlatByName(String netWork)
    {
        // Lower-cases the network name and returns the value of the first map key it contains as a
        // substring, in the map's iteration order; no match returns an empty string.
        String tempKey = netWork.toLowerCase();
        for (String key : AdNetworkIds.networkIds.keySet()) {
                    if (tempKey.contains(key)) {
                        return AdNetworkIds.networkIds.get(key);
                    }
        }
        return "";
    }
    public static int getAdmobBannerBottomMargin() {
        int bottomMargin = ConfigValueParser.toInt(BaseActivityHelper.getOnlineConfigParams("admob_banner_bottom_margin"), 0);
        // Values outside 0 to 30 are ignored and become 0; a kept value is treated as dp and
        // converted to pixels for the current app, so 10 becomes dip2px(10).
        if (bottomMargin < 0 || bottomMargin > 30) {
            bottomMargin = 0;
        }
        if (bottomMargin != 0) {
            bottomMargin = CommonUtil.dip2px(UserAppHelper.curApp(), bottomMargin);
        }
        return bottomMargin;
    }

    public static double getAdmobBannerScale() {
        // A configured value from 1 to 99 is read as a percentage, so 50 gives 0.5; zero,
        // negatives, unparseable values and values above 100 give the full scale of 1.0.
        int admobBannerScale = ConfigValueParser.toInt(BaseActivityHelper.getOnlineConfigParams("admob_banner_scale"), 0);
        if (admobBannerScale == 100) {
            return admobBannerScale;
        } else if (admobBannerScale > 0 && admobBannerScale <= 100) {
            return admobBannerScale / 100.0;
        }
        return 1.0d;
    }

    /**
     * Returns the configured spaceTime in seconds for an interstitial slot, or 0 when there is no
     * config, which callers treat as "no interval".
     */
    private double getInterConfigSpace(int adType,int adzCode)
    {
        double spaceTime = 0;
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(adType, adzCode);
        if (null == config) {
            return spaceTime;
        }
        spaceTime = config.spaceTime;
        return spaceTime;
    }

    private double getVideoConfigSpace(int adType,int adzCode)
    {
        double spaceTime = 0;
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(adType, adzCode);
        if (null == config) {
            return spaceTime;
        }
        spaceTime = config.spaceTime;
        return spaceTime;
    }
    /**
     * 判断是否能显示视频
     *
     * @return true 可以显示视频
     */
    public boolean canShowVideo(Context curContext)
    {
        // Rewarded video slot 0: shared limits first, then the seconds since the last
        // setVideoClose must reach the slot's spaceTime, which is 0 and so never blocks without a
        // config.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        if (!canConfigLimit(config)) {
            return false;
        }
        int spaceTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int configSpaceTime = (int) getVideoConfigSpace(4, 0);

        if (spaceTime >= configSpaceTime) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否能显示插屏视频
     *
     * @return true 可以显示视频
     */
    public boolean canShowInsertVideo(Context curContext)
    {
        // Same rule as canShowVideo for video slot 1, timed from setInsertVideoClose.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 1);
        if (!canConfigLimit(config)) {
            return false;
        }
        int spaceTime = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
        int configSpaceTime = (int) getVideoConfigSpace(4, 1);


        if (spaceTime >= configSpaceTime) {
            return true;
        }

        return false;
    }

    public boolean canShowCustomVideo(Context curContext)
    {
        // Same rule for video slot 2, timed from setCustomVideoClose; that timestamp also feeds
        // the video gap in canShowIntertitial.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (!canConfigLimit(config)) {
            return false;
        }
        int spaceTime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);
        int configSpaceTime = (int) getVideoConfigSpace(4, 2);
        if (spaceTime >= configSpaceTime) {
            return true;
        }
        return false;
    }

    public boolean canShowSplash(String position) {
        // Only position "home" counts as a hot start (config slot 1); any other value, including
        // null, is a cold start and is allowed once the shared limits pass.
        int isHotStart = TextUtils.equals(position,"home") ? 1 : 0;
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getSplashConfig(2, isHotStart);
        if (!canConfigLimit(config)) {
            return false;
        }
        if(isHotStart == 0){
            return true;
        }
        // A hot-start splash must also respect the regular interstitial interval since the last
        // regular interstitial close.
        int interSrcSpaceTime = getInterSpaceTime();
        int playSrcSpaceTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        if(playSrcSpaceTime < interSrcSpaceTime){
            return false;
        }
        int hotSplashSpaceTime = getHotSplashSpaceTime();
        // A zero hot-start interval skips the background-time check entirely.
        if (hotSplashSpaceTime == 0) {
            return true;
        }
        // Measured from pause(): with a 30 second interval, returning to the app after 20 seconds
        // shows no splash and after 40 seconds allows it.
        int gameSpaceTime = (int) ((System.currentTimeMillis() - mPlayInterPauseTime) / 1000);
        if(gameSpaceTime >= hotSplashSpaceTime){
            return true;
        }
        return false;
    }

    /**
     * 热启动间隔
     * @return 热启动间隔
     */
    private int getHotSplashSpaceTime()
    {
        // Hot-start splash config spaceTime wins when non-zero; otherwise the same online or
        // constant interval used for regular interstitials applies.
        int configSpaceTime = (int) getSplashConfigSpace(2, 1);
        if (configSpaceTime != 0) {
            return configSpaceTime;
        }
        return getOnlineInterTime();
    }
    private double getSplashConfigSpace(int adType, int isHotStart) {
        double spaceTime = 0;
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getSplashConfig(adType, isHotStart);
        if (null == config) {
            return spaceTime;
        }
        spaceTime = config.spaceTime;
        return spaceTime;
    }

    private static void log(String message)
    {
    }
    /**
     * Maps a fixed set of adzCode strings to numbers; any other code, including a suffixed one,
     * returns -1.
     */
    public int getAdzCodeNum(String adzCode) {
        switch (adzCode){
            case "INTERSTITAL":
                return 6;
            case "VIDEO":
                return 1;
            case "VIDEO3":
                return 3;
            case "SPLASH2":
                return 14;
            case "INTERSTITAL5":
                return 10;
            default:
                return -1;
        }
    }
    public int getShowOutTime(int showOutTime)
    {
        // 2s-10s
        if (showOutTime < MIN_SHOW_OUT_TIME) {
            showOutTime = MIN_SHOW_OUT_TIME;
        } else if (showOutTime > MAX_SHOW_OUT_TIME) {
            showOutTime = MAX_SHOW_OUT_TIME;
        }
        return showOutTime * 1000;
    }

    // 按请求频率判断当前是否可以请求插屏广告
    public  boolean canReqInterAd(int platId,int adzType,String adzCode,int adzFrequency) {
        // Builds the record key in the same "platId_adzType_adzCode" form that callers must pass
        // to recordAdReqInterReceiveMessage for the two to share state.
        return canReqInterAd(platId + "_" + adzType + "_" + adzCode,  adzFrequency, adzType);
    }
    private boolean canReqInterAd(@NonNull String key, int adzFrequency,int adzPlat) {
        // Frequency 0 or below means no throttling; any old record is dropped so a later switch to
        // throttling starts fresh.
        if(adzFrequency <= 0){
            reqInterMessages.remove(key);
            return true;
        }
        // 999 blocks requests outright, whatever the record holds.
        if(adzFrequency == 999){
            return false;
        }
        long lastRequestTime = 0;
        int lastIntervalOrCount = 0;
        String value = reqInterMessages.get(key);
        if(!TextUtils.isEmpty(value) && value.split("_").length >= 2){
            String[] parts = value.split("_");
            lastRequestTime = ConfigValueParser.toLong(parts[0], 0);
            lastIntervalOrCount = ConfigValueParser.toInt(parts[1], 0);
        }
        // 无记录正常请求
        if(lastRequestTime == 0){
            return true;
        }

        //上次请求成功则正常请求
        if(adzFrequency == 99 && lastIntervalOrCount == 0){
            return true;
        }
        if(adzFrequency == 99){
            //按连续失败次数递增请求间隔
            if(adzPlat == 4 || adzPlat == 1){
                adzFrequency = 60;
            }else{
                adzFrequency = 30;
            }
            if(lastIntervalOrCount <= 2){
                adzFrequency = adzFrequency * lastIntervalOrCount;
            }else{
                //最大间隔30分钟
                adzFrequency = 1800;
            }
        }
        // Any other positive frequency is a fixed wait in seconds since the last recorded request;
        // the request is allowed only once strictly more time has passed.
        if (System.currentTimeMillis() - lastRequestTime <= adzFrequency * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Stores "nowMillis_count" for the key: the first record holds 1 on failure and 0 on success;
     * later failures add one to the stored count, while a success resets it to 0. Three failures
     * in a row therefore store counts 1, 2, 3. Frequency 0 or below drops the record instead.
     */
    public void recordAdReqInterReceiveMessage(@NonNull String key,boolean isReceiveAd,int adzFrequency) {
        //不需要频控那么直接不存
        if(adzFrequency <= 0){
            reqInterMessages.remove(key);
            return;
        }
        int lastIntervalOrCount = 0;
        String value = reqInterMessages.get(key);
        //第一次记录,失败记1
        if(TextUtils.isEmpty(value) || value.split("_").length < 2){
            reqInterMessages.put(key, System.currentTimeMillis() + "_" + (isReceiveAd ? 0 : 1));
        }else{
            String[] parts = value.split("_");
            //后续非第一次直接累加
            if(!isReceiveAd){
                lastIntervalOrCount = ConfigValueParser.toInt(parts[1], 0) + 1;
            }

            reqInterMessages.put(key, System.currentTimeMillis() + "_" + (lastIntervalOrCount));
        }
    }
    public MaxPriceBean getMaxPriceBean(Object baseAdReportData,DAUAdzBaseConfig config,boolean isReportPid,int platformId,int adzPlat,double baseAdzMaxPrice)
    {

        // Builds the result from the bidders in an ad response: every bidder with a non-negative
        // revenue is added to the success list, and the highest prices at or below baseAdzMaxPrice
        // from bidders not counted as this platform become the second bid price and its backup.
        MaxPriceBean maxPriceBean = new MaxPriceBean(adzPlat,platformId);
        List<HashMap<String, Object>> maxPriceSuccessPlat = maxPriceBean.getMaxPriceSuccessPlat();
        //当前广告位配置不上报马克斯出价则直接返回
        if(ConfigValueParser.toLong(config.customParams.get("maxbid_report"),1) != 1){
            return maxPriceBean;
        }
        try{
            JSONObject responseInfo = null;
            // Reflects over the declared fields of oe on the given object and takes the first
            // JSONObject field that has an "ads" key as the response; no such field returns the
            // empty bean.
            Field[] declaredFields = oe.class.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object object = field.get(baseAdReportData);
                if(object instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject.has("ads")) {
                        // 找到了 JSONObject 类型的字段
                        responseInfo = jsonObject;
                        break;
                    }
                }
            }

            if(responseInfo == null){
                return maxPriceBean;
            }

            String adUnitId = responseInfo.optString("ad_unit_id");
            if(TextUtils.isEmpty(adUnitId)){
                return maxPriceBean;
            }
            JSONArray ads = responseInfo.optJSONArray("ads");
            if(ads == null){
                return maxPriceBean;
            }
            //找到max广告源成功的返回广告源
            for (int i = 0; i < ads.length(); i++) {
                Object objAns = ads.get(i);
                JSONObject ans = null;
                if(objAns instanceof JSONObject){
                    ans = (JSONObject)objAns;

                        String endAdpId = ans.optString("name");

                        if(TextUtils.isEmpty(endAdpId)){
                            continue;
                        }

                        String networkName = ans.optString("network_name");
                        if(TextUtils.isEmpty(networkName)){
                            continue;
                        }

                        String networkPlacement = ans.optString("network_placement");

                        //bidmachine、amazon 没有 network_placement 时也参与判断
                        if(!TextUtils.isEmpty(networkPlacement) || networkName.toLowerCase().contains("bidmachine") || networkName.toLowerCase().contains("amazon")){
                            String maxBiddingReportPidByMax = BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName, networkPlacement, config, adUnitId, isReportPid);
                            int adzPlatByMax;
                            boolean isMax = false;
                            //AppLovin 广告源直接按平台id判断是不是马克斯
                            if(endAdpId.toUpperCase().contains("APPLOVIN") && !TextUtils.isEmpty(networkPlacement)){
                                adzPlatByMax = 41;
                                isMax = isMaxId(platformId);
                            }else{
                                //按上报pid比对马克斯虚拟id配置
                                DAUAdmobChildConfig match = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(maxBiddingReportPidByMax, adUnitId);
                                if(match == null || match.bidding != 1){
                                    continue;
                                }
                                adzPlatByMax = match.adzPlat;
                                isMax = match.platformId == platformId;
                                // The report pid replaces the placement for matched bidders, so an
                                // empty pid is skipped by the check below.
                                networkPlacement = maxBiddingReportPidByMax;
                            }
                            if(TextUtils.isEmpty(networkPlacement)){
                                continue;
                            }
                            JSONObject revenueMsg = ans.optJSONObject("revenue_parameters");
                            if (revenueMsg != null) {
                                double revenue = revenueMsg.optDouble("revenue",-1);
                                if (revenue >= 0) {
                                    //记录上报需要的字段
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("network_placement", networkPlacement);
                                    map.put("network_name", networkName);
                                    map.put("revenue", revenue);
                                    maxPriceSuccessPlat.add(map);
                                    // Prices above the base cap are still listed but never become
                                    // a second bid price.
                                    if(revenue <= baseAdzMaxPrice){
                                        if (!isMax) {

                                            if (revenue > maxPriceBean.getSecondBidPrice() ) {
                                                maxPriceBean.setSecondBidPrice(revenue);
                                            }

                                            // The backup only counts bidders on a different ad
                                            // platform from the one being priced.
                                            if (adzPlatByMax != adzPlat && revenue > maxPriceBean.getSecondBidPriceBackUp()) {
                                                maxPriceBean.setSecondBidPriceBackUp(revenue);
                                            }

                                        }
                                    }

                                }
                            }
                        }




                }
            }
        }catch (Exception e){
            // On any failure the partial success list is emptied, but second bid prices already
            // set stay in the bean.
            maxPriceSuccessPlat.clear();
        }
        return maxPriceBean;
    }
    public boolean isMaxId(int platId) {
        // Compares the real platform id from AppUtil against a fixed id list.
        int newPlat = AppUtil.getRealPlatId(platId);
        return newPlat == 657 || newPlat == 658 || newPlat == 659 ||
                newPlat == 760 || newPlat == 805
                || newPlat == 786 || newPlat == 859
                || newPlat == 145 || newPlat == 243
                || newPlat == 242;
    }

    /**
     * Removes a rate percentage from the price: 2.0 at rate 20 gives 1.6. Rates of 0 or below and
     * 100 or above leave the price unchanged.
     */
    public double getAdRealPrice(double price,int serverPriceRate) {
        if(serverPriceRate <= 0 || serverPriceRate >= 100){
            return price;
        }
        return price * (1 - (double) serverPriceRate / 100);
    }
    /**
     * Inverse of getAdRealPrice: 1.6 at rate 20 gives 2.0, under the same rate bounds.
     */
    public double getReceiveBidPrice(double price,int serverPriceRate) {
        if(serverPriceRate <= 0 || serverPriceRate >= 100){
            return price;
        }
        return price / (1 - (double) serverPriceRate / 100);
    }

    //包含 INTERSTITAL8 / VIDEO8 的广告位归一为对应场景广告位
    public String getSceneAdzCode(String adzCode) {
        if(TextUtils.isEmpty(adzCode)){
            return "";
        }
        // Matches by substring, so "INTERSTITAL8_2" becomes "INTERSTITAL8"; an empty or null code
        // gives an empty string and other codes come back unchanged.
        if(adzCode.contains("INTERSTITAL8")){
            return "INTERSTITAL8";
        }
        if(adzCode.contains("VIDEO8")){
            return "VIDEO8";
        }
        return adzCode;
    }
    public void updateSceneAdzCode(HashMap<String, Object> mapReport,int adType) {
        if(mapReport == null){
            return;
        }

        // For the listed report types, the scene is set to the video or interstitial code
        // depending on whether DAUAdzManager reports that interstitials are served as video; other
        // types leave the map unchanged.
        boolean isIntToVideo = DAUAdzManager.getInstance().isIntToVideo();
        //这些上报类型统一设置场景广告位
        if (adType == 3
                || adType == 4
                || adType == 13
                || adType == 16
                || adType == 22
                || adType == 24
                ){
            mapReport.put("scene", isIntToVideo ? "VIDEO" : "INTERSTITAL");
        }

    }
    public String getSdkKey() {

        //先读本地缓存，再依次从配置中兜底获取
        if(TextUtils.isEmpty(sdkKey)){
            sdkKey = SharedPreferencesUtil.getInstance().getString("local_value_name_jh", "");
        }
        log(" retrieveSdkKey1 " + sdkKey);
        if(TextUtils.isEmpty(sdkKey)){
            sdkKey = DAUAdzManager.getInstance().applovinSdkKey;
        }
        log(" retrieveSdkKey2 " + sdkKey);

        if(TextUtils.isEmpty(sdkKey)){
            sdkKey = AdzConfigManager.getInstance().getMaxSdkKey();
        }
        log(" retrieveSdkKey3 " + sdkKey);

        return sdkKey;
    }
}
