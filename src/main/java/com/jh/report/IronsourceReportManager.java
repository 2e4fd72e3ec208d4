/*
 * Turns ad lifecycle callbacks from a sub-platform (request, fill, show, click, close, completion,
 * price and errors) into two kinds of reports. Each callback is identified by an id string and a
 * platform key. One report is a server map built by getReportMap and tagged with a numeric upType;
 * the other is a "new event" map sent through BaseActivityHelper.onNewEvent. Child configs are
 * looked up and cached only on a request, so a later callback for an id whose request was never
 * seen is dropped. A show arms one-shot click and completion flags, records the show time used for
 * watch time at close, attaches any saved bid prices, and cancels the show-timeout message that
 * postShowTimeOut schedules on a main-looper Handler.
 */
package com.jh.report;

import app.ads.config.AdEventNames;

import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.StatisticFilter;
import app.appsflyer.StatisticHelper2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton: every field below holds state shared by all ads reported through it.
 */
public class IronsourceReportManager {

    private static final String TAG = "IronsourceReportManager--";
    /**
     * Seconds; fillTime and backTime are clamped to this value, which is 300.
     */
    private final double limitTime = 5 * 60;

    /**
     * Both flags are set by reportShowAd. The first click or completion after that show clears its
     * flag, so the server gets at most one of each per show.
     */
    private boolean canReportClick = false;
    private boolean canReportVideoCompleted = false;
    /**
     * Request start time in milliseconds, keyed by the raw idValue. It is overwritten on the next
     * request and never removed.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * Keyed by the slot number that is also used as the Handler message "what", so a timeout
     * message can find the config that armed it.
     */
    private Map<Integer, DAUAdmobChildConfig> mDisplayingConfig = new HashMap<>();
    /**
     * Bid details keyed by apiId. They are attached to the show report and removed only when that
     * apiId equals the shown idValue.
     */
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();
    private volatile static IronsourceReportManager instance;
    /**
     * Keyed by platKey + idValue with spaces removed. A null config is stored too when neither
     * lookup finds one.
     */
    private Map<String, DAUAdmobChildConfig> localChildConfig = new HashMap<>();
    /**
     * Holds at most two entries, "videoShowTime" (epoch seconds as a string) and "idValue",
     * written on a video show and read on close.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Holds the same two-entry layout as videoShowTimeMap, but for interstitial shows.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    private ConcurrentHashMap<String, String> creativeIdMap = new ConcurrentHashMap<>();
    /**
     * Parallel to ads_clcik_levels: reaching the count at index i reports the level at index i.
     * For example, a 10th event reports level 4.
     */
    private final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private IronsourceReportManager() {
    }

    /**
     * Builds app_ad_show (eventNames[2]). An interstitial shown as video is reported with adz_type
     * 4 and int_video 1, so it counts as a video.
     */
    private void adsOnAdShowNewEvent(DAUAdmobChildConfig childConfig, String valueAdId) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "ironsource");
        map.put("creative_id", valueAdId);
        // int_video is added only for union type 0, only for a VIDEO slot or an
        // interstitial-as-video, and only when video cache optimization is on.
        if (childConfig.adzUnionType == 0 &&
                (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) &&
                DAUAdzManager.getInstance().isOpenVideoCacheOptimization())
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        log("app_ad_show creativeId: " + valueAdId);
        map.put("adz_type", isIntToVideo(childConfig) ? 4 : childConfig.adzType);
        //上报游戏参数
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], map, new int[]{1, 4});
    }

    /**
     * Builds the click event. reClick 0 is the first click after a show, which arrives through
     * reportSever. reClick 1 is any later or unmatched click, which comes straight from
     * reportClickAd.
     */
    private void adsOnClickNewEvent(DAUAdmobChildConfig childConfig, String valueAdId, int reClick) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "ironsource");
        map.put("creative_id", valueAdId);
        map.put("reClick", reClick);
        //视频
        if (childConfig.adzUnionType == 0 &&
                (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) &&
                DAUAdzManager.getInstance().isOpenVideoCacheOptimization())
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        //插屏
        if (childConfig.adzUnionType == 0 &&
                (TextUtils.equals(childConfig.adzCode, "INTERSTITAL") || isVideoToInt(childConfig)) &&
                DAUAdzManager.getInstance().isOpenInterCacheOptimization())
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        log("app_ad_click creativeId: " + valueAdId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        //上报游戏参数
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[3], map, new int[]{1, 4});
    }

    /**
     * Builds insert_close with the current interstitial name and game difficulty when each is set.
     * Difficulty -1 means unset.
     */
    private void adsOnInsertCloseNewEvent(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName); //插屏名字
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());//游戏难度
        }
        // video_int is 1 only when a VIDEO slot is being shown as an interstitial.
        if (childConfig.adzUnionType == 0 &&
                AdsUtil.getInstance().isInt1OrVideo1(childConfig.adzCode) &&
                DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        map.putAll(AdsEventReporter.getInstance().getGameParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent("insert_close", map, new int[]{1, 4});
    }

    private void adsOnInsertShowNewEvent(DAUAdmobChildConfig childConfig, String valueAdId) {
        // An interstitial shown as video is reported as app_ad_show instead of insert_show, and
        // nothing else is sent here.
        if (isIntToVideo(childConfig)) {//插屏当视频
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 app_ad_show");
            adsOnAdShowNewEvent(childConfig, valueAdId);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("creative_id", valueAdId);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());//游戏难度
        }
        log("insert_show creativeId: " + valueAdId);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName); //插屏名字
        }
        if (childConfig.adzUnionType == 0 &&
                AdsUtil.getInstance().isInt1OrVideo1(childConfig.adzCode) &&
                DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        //上报游戏参数
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent("insert_show", map, new int[]{1, 4});
    }

    /**
     * 新事件上报的基础参数
     */
    @NonNull
    private HashMap<String, Object> createBaseNewEvent(DAUAdmobChildConfig childConfig) {
        // Shared fields of every new event. adzCode comes from getNewEventAdzCode, so a converted
        // slot reports the type it is shown as.
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", childConfig.adzId);//广告id
        map.put("platId", childConfig.platformId);//平台id
        map.put("pplatid", childConfig.pPlatId);
        map.put("adzCode", getNewEventAdzCode(childConfig));//广告位类型
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    /**
     * 返回子平台配置
     *
     * @param save true 需要保存到本地集合
     */
    private DAUAdmobChildConfig getChildConfig(String adzCode, String idValue, boolean save) {
        // An empty id yields null, and every caller then drops its report.
        if (TextUtils.isEmpty(idValue)) return null;
        // Spaces are stripped only for this cache key. The request-time and show-time maps still
        // use the raw idValue.
        idValue = idValue.replaceAll(" ", "");
        // Only the request path (upType 1) saves. It tries DAUAdzManager by adzCode and id first,
        // then ironsourceChildConfigs by id, and caches even a null result over any earlier entry.
        if (save) {
            DAUAdmobChildConfig childConfig = DAUAdzManager.getInstance().getChildConfig(adzCode, idValue);
            if (childConfig == null)
                childConfig = DAUAdzManager.getInstance().ironsourceChildConfigs.get(idValue);
            localChildConfig.put(adzCode + idValue, childConfig);
            return childConfig;
        } else {
            // Any callback before the first request returns null here.
            return localChildConfig.get(adzCode + idValue);
        }
    }

    /**
     * Double-checked locking. The volatile instance field keeps other threads from seeing a
     * half-built object.
     */
    public static IronsourceReportManager getInstance() {
        if (instance == null) {
            synchronized (IronsourceReportManager.class) {
                if (instance == null) {
                    instance = new IronsourceReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报配置 AdzCode
     */
    private String getNewEventAdzCode(@NonNull DAUAdmobChildConfig childConfig) {
        // At most one conversion can match, because isIntToVideo needs INTERSTITAL and
        // isVideoToInt needs VIDEO.
        if (isIntToVideo(childConfig)) return "VIDEO";
        if (isVideoToInt(childConfig)) return "INTERSTITAL";
        return childConfig.adzCode;
    }

    /**
     * Server payload shared by every upType. sdkVer and isSubPlat are fixed constants, and scene
     * is derived from the slot code.
     */
    private HashMap<String, Object> getReportMap(DAUAdmobChildConfig childConfig, int uptype) {
        HashMap params = new HashMap();
        params.put("adzType", childConfig.adzType);
        params.put("platformId", childConfig.platformId);
        params.put("adzPlat", childConfig.adzPlat);
        params.put("adzId", childConfig.adzId);
        params.put("adIdVals", childConfig.virId);
        params.put("setId", childConfig.setId);
        params.put("flowGroupId", childConfig.flowGroupId);
        params.put("rotaId", childConfig.rotaId);
        params.put("adzReserved", childConfig.adzReserved);
        params.put("setReserved", childConfig.setReserved);
        params.put("flowGroupReserved", childConfig.flowGroupReserved);
        params.put("rotaReserved", childConfig.rotaReserved);
        params.put("sdkVer", 2.51);
        long devMemory = AppUtil.getDevMemory();
        params.put("device_memory_size", devMemory);
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        params.put("upType", uptype);
        params.put("isSubPlat", 5);
        params.put("pPlatId", childConfig.pPlatId);
        //api 来源
        AppUtil.putApiSourceMessage(params);
        //场景代码；
        params.put("scene", AdsUtil.getInstance().getSceneAdzCode(childConfig.adzCode));
        return params;
    }

    /**
     * 广告次数达到档位时上报等级事件
     */
    private void handleAdsLevel(Context context, String eventName) {
        // The count is persisted under the event name itself and incremented before matching, so
        // the very first event has count 1 and reports level 1. Counts past 1000 never match
        // again.
        int count = UserApp.curApp().getSharePrefParamIntValue(eventName, 0);
        count += 1;
        UserApp.curApp().setSharePrefParamIntValue(eventName, count);

        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (count == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, eventName, ads_clcik_levels[i]);
                break;
            }
        }
    }

    private boolean isApiAdsPlat(int platformId) {
        // Ids above 10000 are divided by 100 with integer division, so 52801 becomes 528.
        // isUnityPlat folds ids the same way, so 64201 becomes 642.
        int curPlatformId = platformId > 10000 ? platformId / 100 : platformId;
        return curPlatformId == 528;
    }

    /**
     * 插屏转视频
     */
    private boolean isIntToVideo(DAUAdmobChildConfig childConfig) {
        return childConfig.adzUnionType == 0 && DAUAdzManager.getInstance().isIntToVideo() &&
                TextUtils.equals(childConfig.adzCode, "INTERSTITAL");
    }

    private boolean isUnityPlat(int platId) {
        int formatPlatId = platId > 10000 ? platId / 100 : platId;
        return formatPlatId == 642 || formatPlatId == 244;
    }

    /**
     * 视频转插屏
     */
    private boolean isVideoToInt(DAUAdmobChildConfig childConfig) {
        return childConfig.adzUnionType == 0 && DAUAdzManager.getInstance().isVideoToInt() &&
                TextUtils.equals(childConfig.adzCode, "VIDEO");
    }

    private void log(String msg) {
        DAULogger.LogD(TAG + msg);
    }

    private void onEventByAdsClickNum(Context context, String eventName, int level) {
        // Sends the same level to both AppsFlyer and StatisticHelper2.
        AppsFlyerHelper.reportAdClickEvent(context, eventName, level);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        StatisticHelper2.trackEvent(eventName, map, 1, 4);
    }

    private void reportInterCloseTime(DAUAdmobChildConfig childConfig, String id) {
        String idValue = "";
        // Duration is reported only when the close is for the same id that was last shown. Any
        // mismatch clears the stored state and reports nothing.
        if (interShowTimeMap.containsKey("idValue")) {
            idValue = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idValue) || !TextUtils.equals(idValue, id)) {
            interShowTimeMap.clear();
            return;
        }
        // Stays -1 if no start time was stored, and reportPlayTime then ignores it. A start that
        // cannot be parsed becomes 0, which yields a huge value that is capped at 3600.
        long closeTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            long startTime = ConfigValueParser.parseLong(interShowTimeMap.get("interShowTime"), 0);
            closeTime = System.currentTimeMillis() / 1000 - startTime;
            interShowTimeMap.clear();
        }
        reportPlayTime(childConfig, closeTime);
    }

    private void reportPlayTime(DAUAdmobChildConfig childConfig, long time) {
        // A negative time (no start time, or the clock moved back) is dropped. Longer durations
        // are capped at one hour and sent as upType 13.
        if (time < 0) return;
        HashMap<String, Object> params = getReportMap(childConfig, 13);
        if (time > 60 * 60) time = 60 * 60;
        params.put("itstCloseTime", time);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig))
            AdsUtil.getInstance().updateSceneAdzCode(params, 13);
        AdsEventReporter.getInstance().reportEventSever(params);
    }

    private void reportSever(String idValue, int upType, String platKey) {
        reportSever(idValue, upType, 0, platKey);
    }

    /**
     * Server-side show timeout, reported as upType 24.
     */
    private void reportShowTimeOut(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> params = getReportMap(childConfig, 24);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig))
            AdsUtil.getInstance().updateSceneAdzCode(params, 24);
        AdsEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * Mirrors reportInterCloseTime, using the video show-time map.
     */
    private void reportVideoCloseTime(DAUAdmobChildConfig childConfig, String id) {
        String idValue = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            idValue = videoShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idValue) || !TextUtils.equals(idValue, id)) {
            videoShowTimeMap.clear();
            return;
        }
        long closeTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            long startTime = ConfigValueParser.parseLong(videoShowTimeMap.get("videoShowTime"), 0);
            closeTime = System.currentTimeMillis() / 1000 - startTime;
            videoShowTimeMap.clear();
        }
        reportPlayTime(childConfig, closeTime);
    }

    /**
     * 广告新事件上报公用
     */
    public void adsOnNewEvent(int eventType, DAUAdmobChildConfig childConfig, String creativeId) {
        // Show (2): adzType 0 sends no new event. Interstitials, SPLASH2 codes and
        // video-as-interstitial go to insert_show, and every other type goes to app_ad_show.
        if (eventType == 2) {
            if (childConfig.adzType != 0) {
                if (childConfig.adzType == 1 ||
                        (!TextUtils.isEmpty(childConfig.adzCode) && (childConfig.adzCode.startsWith("SPLASH2"))) ||
                        isVideoToInt(childConfig))//或者是视频转插屏
                    adsOnInsertShowNewEvent(childConfig, creativeId);
                else
                    adsOnAdShowNewEvent(childConfig, creativeId);
            }
        } else if (eventType == 5 || eventType == AdEventNames.eventSchemaVersion) {
            // Completion (5) and show timeout both send the base map plus game params. int_video
            // is added only for completion.
            HashMap<String, Object> map = createBaseNewEvent(childConfig);
            map.put("jhsdk", "ironsource");
            if (eventType == 5 && childConfig.adzUnionType == 0 &&
                    (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) &&
                    DAUAdzManager.getInstance().isOpenVideoCacheOptimization())
                map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
            //上报游戏参数
            map.putAll(StatisticFilter.getInstance().buildGameParams());
            BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventType], map, new int[]{1, 4});
        } else if (eventType == 3) {//点击
            adsOnClickNewEvent(childConfig, creativeId, 0);
        }
    }

    public void adsOnNewEventError(String idValue, int eventType, int errorCode, String errorMsg, String platKey) {
        // Error events need the config cached at request time. eventType is 6 for a request
        // failure and 7 for a show failure.
        DAUAdmobChildConfig childConfig = getChildConfig(platKey, idValue, false);
        if (childConfig == null) return;
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "ironsource");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventType], map, new int[]{1, 4});
    }

    public void postShowTimeOut(String idValue, String platKey) {
        DAUAdmobChildConfig childConfig = getChildConfig(platKey, idValue, false);
        if (childConfig != null) {
            int adzCodeNum = AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode);
            // A slot number of 0 or below is not timed. Removing the pending message first means
            // only the latest show on a slot keeps a running timer.
            if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(adzCodeNum, childConfig);
                mShowTimeoutHandler.removeMessages(adzCodeNum);
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdsUtil.getInstance().getShowOutTime(childConfig.showTimeOut));
            }
        }
    }

    /**
     * Called from reportSever when the show is reported, so a timely show cancels the timeout.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null)
            mShowTimeoutHandler.removeMessages(adzCodeNum);
    }

    public void reportClickAd(String idValue, String creativeId, String platKey) {
        // With no armed show, or after the first click, only a reClick=1 event is sent and the
        // server hears nothing. The armed case sends upType 4, and reportSever then emits the
        // reClick=0 event.
        if (!canReportClick) {
            DAUAdmobChildConfig childConfig = getChildConfig(platKey, idValue, false);
            if (childConfig == null) return;
            //上报点击事件 reClick=1
            adsOnClickNewEvent(childConfig, creativeId, 1);
            return;
        }
        canReportClick = false;
        reportSever(idValue, 4, creativeId, platKey);
    }

    public void reportCloseAd(String idValue, String platKey) {
        DAUAdmobChildConfig childConfig = getChildConfig(platKey, idValue, false);
        if (childConfig == null)
            return;
        // Dispatch on adzType: 1 is interstitial, 2 is splash, 4 is video.
        switch (childConfig.adzType) {
            case 1: // inter

                // 上报插屏观看时长
                reportInterCloseTime(childConfig, idValue);

                // Watch time is already reported above, so an interstitial-as-video still sends
                // its duration before reporting completion instead of insert_close.
                if (isIntToVideo(childConfig)) {//插屏当视频，关闭时上报视频播放完成
                    reportVideoCompleted(idValue, platKey);
                    return;
                }
                // 上报插屏关闭
                adsOnInsertCloseNewEvent(childConfig);
                break;

            case 2: // splash
                if (!TextUtils.isEmpty(childConfig.adzCode) && (childConfig.adzCode.startsWith("SPLASH2"))) {
                    adsOnInsertCloseNewEvent(childConfig);
                }
                break;
            case 4://video
                // 上报视频观看时长
                reportVideoCloseTime(childConfig, idValue);
                if (isVideoToInt(childConfig)) {//视频转插屏 上报插屏关闭
                    adsOnInsertCloseNewEvent(childConfig);
                }
                break;
        }
    }


    /**
     * Show revenue is sent as upType 22 with priceType 1.
     */
    public void reportPrice(String idValue, String price, String platKey) {
        reportSever(idValue, 22, price, 1, platKey);
    }

    public void reportRequestAd(String idValue, String platKey) {
        // The start time is recorded before the report, and this is the only path that caches the
        // child config.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, platKey);

    }

    public void reportRequestAdError(String idValue, int wlcode, String errorMsg, String platKey) {
        // Stays 0 when no request was recorded, and reportSever then adds no backTime.
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            long endTime = System.currentTimeMillis();
            fillTime = endTime - startTime;
        }
        // The server failure report is sent only when online config REPORT_REQUEST_AD_FAIL is true
        // (default false). The new error event is gated on its own by isAdReportAllowed.
        boolean isReport = ConfigValueParser.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (isReport)
            reportSever(idValue, 23, fillTime, platKey);
        if (!StatisticFilter.getInstance().isAdReportAllowed())
            return;
        //事件上报
        adsOnNewEventError(idValue, 6, wlcode, errorMsg, platKey);
    }

    public void reportRequestAdScucess(String idValue, String platKey) {
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            long endTime = System.currentTimeMillis();
            fillTime = endTime - startTime;
        }
        // fillTime is in milliseconds here; reportSever converts it to seconds.
        reportSever(idValue, 2, fillTime, platKey);
    }

    public void reportShowAd(String idValue, String creativeId, String platKey) {
        // Arms the one-shot click and completion reports for this show.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(idValue, 3, creativeId, platKey);
    }

    public void reportShowAdAdError(String idValue, int wlcode, String errorMsg, String platKey) {
        adsOnNewEventError(idValue, 7, wlcode, errorMsg, platKey);
    }

    public void reportVideoCompleted(String idValue, String platKey) {
        // Only the first completion after a show reaches the server.
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(idValue, 16, platKey);
    }

    /**
     * 竞价信息保存到本地，展示上报时一并上报
     */
    public void saveBiddingPrice(String apiId, double winPrice, double losePrice, int losePlat) {
        // Prices become 8-decimal strings with Locale.US so the separator is always a dot; 0.0125
        // becomes "0.01250000". A later save for the same apiId replaces the earlier one.
        if (TextUtils.isEmpty(apiId)) return;
        HashMap<String, String> map = new HashMap<>(3);
        String winPriceStr = String.format(Locale.US, "%.8f", winPrice);
        String losePriceStr = String.format(Locale.US, "%.8f", losePrice);
        String losePlatStr = String.valueOf(losePlat);
        map.put("winPrice", winPriceStr);
        map.put("losePrice", losePriceStr);
        map.put("losePlat", losePlatStr);
        childWinPriceMaps.put(apiId, map);
    }

    /**
     * These overloads fill unused arguments with 0, null or "" before calling the full
     * reportSever.
     */
    private void reportSever(String idValue, int upType, String creativeId, String platKey) {
        reportSever(idValue, upType, 0, null, 0, creativeId, platKey);
    }

    private void reportSever(String idValue, int upType, double fillTime, String platKey) {
        reportSever(idValue, upType, fillTime, null, 0, "", platKey);
    }

    private void reportSever(String idValue, int upType, String price, int priceType, String platKey) {
        reportSever(idValue, upType, 0, price, priceType, "", platKey);
    }

    /**
     * Same one-shot rule as the two-argument form, but also passes the creative id.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String platKey) {
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, platKey);
    }

    private void reportSever(String idValue, int upType, double fillTime, String price, int priceType, String creativeId, String platKey) {
        // The config is saved on request and only read for every other upType.
        DAUAdmobChildConfig childConfig = getChildConfig(platKey, idValue, upType == 1);
        if (childConfig == null) {
            log("reportSever childConfig null idValue " + idValue);
            return;
        }
        // For video-as-interstitial, completion is skipped entirely. That means no server report,
        // no completion event and no level count.
        if (upType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        // Unity 平台展示时记录展示标记
        if (upType == 3 && isUnityPlat(childConfig.platformId))
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);

        HashMap<String, Object> map = getReportMap(childConfig, upType);
        // Clicks on adzType 0 also carry the last click position.
        if (upType == 4 && childConfig.adzType == 0)
            map.put("pos", BannerCantiner.lastClickPosition);

        // showPrice is added only when all three hold: the price string is non-empty, priceType is
        // non-zero and upType is 22.
        if (!TextUtils.isEmpty(price) && priceType != 0 && upType == 22) {//广告展示收益
            map.put("showPrice", ConfigValueParser.parseDouble(price));
            map.put("priceType", priceType);
            //上报游戏参数
            map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        }
        // Milliseconds become seconds: 2500 becomes 2.5, 400000 becomes 400 and is clamped to 300,
        // and a negative value becomes -1. The map gets the unrounded double.
        if (fillTime != 0) {
            double fillTimeDouble = fillTime / 1000d;
            if (fillTimeDouble < 0) fillTimeDouble = -1;
            if (fillTimeDouble > limitTime) fillTimeDouble = limitTime;
            if (upType == 2) {
                String.format(Locale.US, "%.1f", fillTimeDouble);
                map.put("fillTime", fillTimeDouble);
            } else if (upType == 23) {
                String.format(Locale.US, "%.1f", fillTimeDouble);
                map.put("backTime", fillTimeDouble);
            }
        }
        log(" upType : " + upType + " adzType : " + childConfig.adzType + " idValue : " + idValue + " platformId:" + childConfig.platformId + " pPlatId " + childConfig.pPlatId + " adzId : " + childConfig.adzId);

        //上报游戏参数
        if (upType == 3 || upType == 4 || upType == 16) {
            // A show carries the key-value game params for the slot; click and completion carry
            // the custom game values.
            if (upType == 3)//上报游戏上下文的key value
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            else//游戏上下文自定义的value
                map.putAll(AdsEventReporter.getInstance().getGameParam());
        }
        if (upType == 3) {//广告展示
            //记录视频、插屏展示时间
            if (4 == childConfig.adzType) {
                log("IronSource 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("IronSource 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }
            // Cancels the timeout armed by postShowTimeOut for this slot.
            int adzCode = AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode);
            //展示后移除展示超时检测
            removeShowTimeOut(adzCode);
            // Saved bids are attached once and then discarded.
            Map<String, String> bidMaps = childWinPriceMaps.get(idValue);
            if (bidMaps != null) {
                map.putAll(bidMaps);
                childWinPriceMaps.remove(idValue);
            }
        }
        //api 需上报创意ID
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(childConfig.platformId))
            map.put("creative_id", creativeId);

        // Converted slots get their scene code rewritten for this upType.
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig))
            AdsUtil.getInstance().updateSceneAdzCode(map, upType);

        // Show reports go out in real time; all others go through the normal path.
        if (upType == 3)// 展示实时上报
            AdsEventReporter.getInstance().reportEventSeverRealTime(map);
        else
            AdsEventReporter.getInstance().reportEventSever(map);

        //事件上报
        if (upType == 16) {
            // Completion (16) maps to new event 5.
            adsOnNewEvent(5, childConfig, "");
        } else {
            // Maps the server upType to the event type one lower: show 3 becomes 2 and click 4
            // becomes 3. Request (0), fill (1), price (21) and request-fail (22) types fall
            // through adsOnNewEvent with no event, unless one equals
            // AdEventNames.eventSchemaVersion (the index of the show timeout event).
            int eventType = upType - 1;
            adsOnNewEvent(eventType, childConfig, creativeId);
        }

        //广告次数等级事件
        if (upType == 3 && !isIntToVideo(childConfig) &&
                (childConfig.adzType == 1 || isVideoToInt(childConfig))) {//插屏
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) &&
                (childConfig.adzType == 1 || isVideoToInt(childConfig))) {//插屏
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {//视频 激励
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        //子平台混合模式次数限制保存本地
        if (childConfig.adzUnionType == 5 && childConfig.timesLimit != null && !childConfig.timesLimit.equals("0,0,0,0") &&
                (upType == 1 || upType == 2 || upType == 3 || upType == 4))
            NumUtil.getInstance().setNumCount(childConfig.adzType + "_" + childConfig.adzId + "_all_" + (upType - 1));
    }

    /**
     * Same as the two-argument reportRequestAdScucess, but also passes the creative id on to the
     * fill report.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String platKey) {
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            long endTime = System.currentTimeMillis();
            fillTime = endTime - startTime;
        }
        reportSever(idValue, 2, fillTime, null, 0, creativeId, platKey);
    }

    /**
     * Created together with the singleton.
     */
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            // Bound to the main looper, so timeouts are handled on the main thread whatever thread
            // posted them.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //广告展示超时上报
            notifyShowTimeout(mDisplayingConfig.get(msg.what));
        }

        private void notifyShowTimeout(DAUAdmobChildConfig config) {
            if (config != null) {
                // A timeout sends both the eventSchemaVersion new event and the upType 24 server
                // report.
                adsOnNewEvent(AdEventNames.eventSchemaVersion, config, "");
                reportShowTimeOut(config);
            }
        }

    }
}
