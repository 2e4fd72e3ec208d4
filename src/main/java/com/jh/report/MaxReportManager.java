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
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.AdsEventReporter;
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

public class MaxReportManager {

    private static final String TAG = "MaxReportManager--";
    private static volatile MaxReportManager instance = null;
    /**
     * Set by reportShowAd and cleared by the first click, so only the first click after a show
     * reaches the server as upType 4. Later clicks send only the click event with reClick 1.
     */
    private boolean canReportClick = false;
    /**
     * Armed by each show and cleared by the first completion report, so at most one completion is
     * reported per show.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * Upper bound in seconds for fill and back times, applied after reportSever divides
     * milliseconds by 1000; for example 450000 ms becomes 450 s and is capped to 300.
     */
    private final double limitTime = 300.0;
    /**
     * Request start time in milliseconds, keyed by the exact id string passed to reportRequestAd.
     * Spaces are not stripped here, unlike in the config cache key.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap();

    /**
     * Filled by saveBiddingPrice and consumed by the next show report for the same id, which
     * copies the three entries into the server map and then removes them.
     */
    private Map<String, Map<String, String>> childWinPriceMaps; // idValue -> winPrice, losePrice, losePlat
    /**
     * Keyed by area name followed by the space-stripped id. It is written only on request reports,
     * and a failed lookup stores null, so later reports for that key quietly return.
     */
    private Map<String, DAUAdmobChildConfig> localChildConfig = new HashMap<>();
    /**
     * Holds "videoShowTime" (epoch seconds as text) and "idValue". Both are written when an
     * adzType 4 ad is shown and are read and cleared when that same id closes.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Same layout as the video map, with "interShowTime", used for adzType 1 shows and closes.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    /**
     * Last creative id given to reportShowAd for each id; each new show overwrites it.
     */
    private HashMap<String, String> creativeIdMap = new HashMap<>();

    /**
     * Count thresholds checked by handleAdsLevel; only these exact counts trigger a level event.
     */
    private final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    /**
     * Level reported for the threshold at the same index; for example the 5th count matches index
     * 2 and reports level 3.
     */
    private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * mDisplayingConfig is created here because its field declaration has no initializer. The bid
     * price map is concurrent, unlike the other maps.
     */
    private MaxReportManager() {
        admobChildRequestTimeConfig = new HashMap<>();
        mDisplayingConfig = new HashMap<>();
        childWinPriceMaps = new ConcurrentHashMap<>();
    }

    /**
     * Sends the event at eventNames[2]. int_video is added only for unified (adzUnionType 0) video
     * codes, or interstitials served as video, while video cache optimization is on, and it is 1
     * only in the second case. Interstitial-as-video is reported with adz_type 4. Game values are
     * merged last, so they replace any key of the same name set above.
     */
    private void adsOnAdShowNewEvent(DAUAdmobChildConfig daAdmobChildConfig, String creativeId, boolean canOnlineInstall) {
        HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
        eventParams.put("jhsdk", "max");
        eventParams.put("creative_id", creativeId);
        if (daAdmobChildConfig.adzUnionType == 0 && (TextUtils.equals(daAdmobChildConfig.adzCode, "VIDEO") || isIntToVideo(daAdmobChildConfig)) && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            int int_video = isIntToVideo(daAdmobChildConfig) ? 1 : 0;
            eventParams.put("int_video", int_video);
        }
        if (isApiAdsPlat(daAdmobChildConfig.platformId)) {
            if (!AppUtil.isAmazonChannel()){
                eventParams.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }
        log("dbt_ad_show creativeId: " + creativeId);
        eventParams.put("adz_type", isIntToVideo(daAdmobChildConfig) ? 4 : daAdmobChildConfig.adzType);
        Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameValueParam(daAdmobChildConfig.adzCode);
        eventParams.putAll(gameParam);
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], eventParams, new int[]{1, 4});
    }

    /**
     * Sends the event at eventNames[3]. reClick is 0 when called through adsOnNewEvent for a first
     * click and 1 for repeat clicks from reportClickAd. Both the int_video and video_int flags can
     * appear, each under its own cache-optimization switch.
     */
    private void adsOnClickNewEvent(DAUAdmobChildConfig daAdmobChildConfig, String creativeId, int reClick, boolean canOnlineInstall) {
        HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
        eventParams.put("jhsdk", "max");
        eventParams.put("creative_id", creativeId);
        eventParams.put("reClick", reClick);
        if (daAdmobChildConfig.adzUnionType == 0 && (TextUtils.equals(daAdmobChildConfig.adzCode, "VIDEO") || isIntToVideo(daAdmobChildConfig)) && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            int int_video = isIntToVideo(daAdmobChildConfig) ? 1 : 0;
            eventParams.put("int_video", int_video);
        }
        if (daAdmobChildConfig.adzUnionType == 0 && (TextUtils.equals(daAdmobChildConfig.adzCode, "INTERSTITAL") || isVideoToInt(daAdmobChildConfig)) && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            int video_int = isVideoToInt(daAdmobChildConfig) ? 1 : 0;
            eventParams.put("video_int", video_int);
        }
        if (isApiAdsPlat(daAdmobChildConfig.platformId)) {
            if(!AppUtil.isAmazonChannel()){
                eventParams.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }
        log("dbt_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameValueParam(daAdmobChildConfig.adzCode);
        eventParams.putAll(gameParam);
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[3], eventParams, new int[]{1, 4});
    }

    /**
     * Sends insert_close with the current interstitial name and game difficulty when they are set.
     * Unlike the show events, it merges getGameParam rather than getGameValueParam.
     */
    private void adsOnInsertCloseNewEvent(DAUAdmobChildConfig daAdmobChildConfig) {
        HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            eventParams.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            eventParams.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        if (daAdmobChildConfig.adzUnionType == 0 && AdsUtil.getInstance().isInt1OrVideo1(daAdmobChildConfig.adzCode) && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            int video_int = isVideoToInt(daAdmobChildConfig) ? 1 : 0;
            eventParams.put("video_int", video_int);
        }
        Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameParam(daAdmobChildConfig.adzCode);
        eventParams.putAll(gameParam);
        BaseActivityHelper.onNewEvent("insert_close", eventParams, new int[]{1, 4});
    }

    private void adsOnInsertShowNewEvent(DAUAdmobChildConfig daAdmobChildConfig, String creativeId, boolean canOnlineInstall) {
        // An interstitial served as video is counted as a video show, so insert_show is skipped
        // for it.
        if (isIntToVideo(daAdmobChildConfig)) {
            log("isIntToVideo true adsOnInsertShowNewEvent 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(daAdmobChildConfig, creativeId, canOnlineInstall);
            return;
        }
        HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
        eventParams.put("creative_id", creativeId);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            eventParams.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            eventParams.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (isApiAdsPlat(daAdmobChildConfig.platformId)) {
            if(!AppUtil.isAmazonChannel()){
                eventParams.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }
        if (daAdmobChildConfig.adzUnionType == 0 && AdsUtil.getInstance().isInt1OrVideo1(daAdmobChildConfig.adzCode) && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            int video_int = isVideoToInt(daAdmobChildConfig) ? 1 : 0;
            eventParams.put("video_int", video_int);
        }
        Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameValueParam(daAdmobChildConfig.adzCode);
        eventParams.putAll(gameParam);
        BaseActivityHelper.onNewEvent("insert_show", eventParams, new int[]{1, 4});
    }

    /**
     * Excludes banners (adzType 0) and any parent platform id whose decimal text starts with
     * "859"; for example pPlatId 85901 is excluded.
     */
    private boolean canReportUnionInfo(DAUAdmobChildConfig daAdmobChildConfig) {
        String ids = String.valueOf(daAdmobChildConfig.pPlatId);
        return daAdmobChildConfig.adzType != 0 && !ids.startsWith("859");
    }

    /**
     * Fields shared by every analytics event. adzCode goes through getNewEventAdzCode, so a
     * swapped format is reported under the code it was served as.
     */
    private HashMap<String, Object> createBaseNewEvent(DAUAdmobChildConfig daAdmobChildConfig) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("appId", DAUAdzManager.getInstance().appId);
        eventParams.put("adzId", daAdmobChildConfig.adzId);
        eventParams.put("platId", daAdmobChildConfig.platformId);
        eventParams.put("pplatid", daAdmobChildConfig.pPlatId);
        eventParams.put("adzCode", getNewEventAdzCode(daAdmobChildConfig));
        eventParams.put("setId", daAdmobChildConfig.setId);
        eventParams.put("flowGroupId", daAdmobChildConfig.flowGroupId);
        eventParams.put("rotaId", daAdmobChildConfig.rotaId);
        return eventParams;
    }

    /**
     * With canSetLocalConfig true, it asks DAUAdzManager by area and id, falls back to
     * maxChildConfigs by id alone, and caches the result, even when it is null. With false, it
     * reads only the cache. A null or empty id always gives null.
     */
    private DAUAdmobChildConfig getChildConfig(String areaName, String virIds, boolean canSetLocalConfig) {
        if(TextUtils.isEmpty(virIds)){
            return null;
        }
        DAUAdmobChildConfig daAdmobChildConfig;
        // Strips spaces so that "a, b" and "a,b" map to the same cache entry.
        virIds = virIds.replaceAll(" ", "");
        if (canSetLocalConfig) {
            daAdmobChildConfig = DAUAdzManager.getInstance().getChildConfig(areaName, virIds);
            if (daAdmobChildConfig == null) {
                daAdmobChildConfig = DAUAdzManager.getInstance().maxChildConfigs.get(virIds);
            }
            localChildConfig.put(areaName + virIds, daAdmobChildConfig);
        } else {
            daAdmobChildConfig = localChildConfig.get(areaName + virIds);
        }
        return daAdmobChildConfig;
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads before they skip the synchronized block.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports interstitial-as-video as VIDEO and video-as-interstitial as INTERSTITAL; every other
     * config keeps its own code.
     */
    private String getNewEventAdzCode(@NonNull DAUAdmobChildConfig daAdmobChildConfig) {
        if (isIntToVideo(daAdmobChildConfig)) {
            return "VIDEO";
        } else if (isVideoToInt(daAdmobChildConfig)) {
            return "INTERSTITAL";
        } else {
            return daAdmobChildConfig.adzCode;
        }
    }

    /**
     * Base server map for every reportSever call and for play-time and timeout reports. upType
     * tells the server which lifecycle step this is, and the scene comes from AdsUtil for the
     * config's code.
     */
    private HashMap<String, Object> getReportMap(DAUAdmobChildConfig daAdmobChildConfig, int upType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", daAdmobChildConfig.adzType);
        params.put("platformId", daAdmobChildConfig.platformId);
        params.put("adzPlat", daAdmobChildConfig.adzPlat);
        params.put("adzId", daAdmobChildConfig.adzId);
        params.put("adIdVals", daAdmobChildConfig.virId);
        params.put("setId", daAdmobChildConfig.setId);
        params.put("flowGroupId", daAdmobChildConfig.flowGroupId);
        params.put("rotaId", daAdmobChildConfig.rotaId);
        params.put("adzReserved", daAdmobChildConfig.adzReserved);
        params.put("setReserved", daAdmobChildConfig.setReserved);
        params.put("flowGroupReserved", daAdmobChildConfig.flowGroupReserved);
        params.put("rotaReserved", daAdmobChildConfig.rotaReserved);
        params.put("sdkVer", 2.51);
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        params.put("upType", upType);
        params.put("isSubPlat", 3);
        params.put("pPlatId", daAdmobChildConfig.pPlatId);
        AppUtil.putApiSourceMessage(params);
        params.put("scene", AdsUtil.getInstance().getSceneAdzCode(daAdmobChildConfig.adzCode));
        return params;
    }

    /**
     * Bidding-request map. It differs from getReportMap in a few fields: platformId carries the
     * parent pPlatId, adzPlat is fixed at 41, adIdVals is the area name plus a trailing comma,
     * upType is fixed at 17, and mediationType 3 replaces isSubPlat.
     */
    private HashMap<String, Object> getUnionBidReportMap(DAUAdmobChildConfig daAdmobChildConfig, String areaName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", daAdmobChildConfig.adzType);
        params.put("platformId", daAdmobChildConfig.pPlatId);
        params.put("adzPlat", 41);
        params.put("adIdVals", areaName + ",");
        params.put("adzId", daAdmobChildConfig.adzId);
        params.put("setId", daAdmobChildConfig.setId);
        params.put("flowGroupId", daAdmobChildConfig.flowGroupId);
        params.put("rotaId", daAdmobChildConfig.rotaId);
        params.put("adzReserved", daAdmobChildConfig.adzReserved);
        params.put("setReserved", daAdmobChildConfig.setReserved);
        params.put("flowGroupReserved", daAdmobChildConfig.flowGroupReserved);
        params.put("rotaReserved", daAdmobChildConfig.rotaReserved);
        params.put("sdkVer", 2.51);
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        params.put("upType", 17);
        params.put("mediationType", 3);
        AppUtil.putApiSourceMessage(params);
        params.put("scene", AdsUtil.getInstance().getSceneAdzCode(daAdmobChildConfig.adzCode));
        return params;
    }

    /**
     * Increments a persisted counter under key and fires a level event only when the new count
     * equals a threshold. For example, the 10th count fires level 4, while counts such as 7 or
     * 1001 fire nothing.
     */
    private void handleAdsLevel(Context context, String key) {
        int size = ads_clcik_nums.length;
        int showCount = UserApp.curApp().getSharePrefParamIntValue(key, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(key, showCount);
        for (int i = 0; i < size; i++) {
            if (showCount == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Ids above 10000 are reduced by integer division by 100 before comparing; for example 52801
     * becomes 528 and matches, and so does 528 itself.
     */
    private boolean isApiAdsPlat(int apiPlat) {
        int adPlat = apiPlat > 10000 ? (apiPlat / 100) : apiPlat;
        return adPlat == 528;
    }

    /**
     * True only for a unified interstitial config while the manager-wide interstitial-to-video
     * switch is on.
     */
    private boolean isIntToVideo(DAUAdmobChildConfig config) {
        return config.adzUnionType == 0 && DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL");
    }

    /**
     * Uses the same reduction as isApiAdsPlat; for example 64203 becomes 642 and matches.
     */
    private boolean isUnityPlat(int plat) {
        int adPlat = plat > 10000 ? (plat / 100) : plat;
        return adPlat == 642 || adPlat == 244;
    }

    /**
     * Mirror of isIntToVideo for unified VIDEO configs under the video-to-interstitial switch.
     */
    private boolean isVideoToInt(DAUAdmobChildConfig dauAdmobChildConfig) {
        return dauAdmobChildConfig.adzUnionType == 0 && DAUAdzManager.getInstance().isVideoToInt() && TextUtils.equals(dauAdmobChildConfig.adzCode, "VIDEO");
    }

    private void log(String msg) {
        DAULogger.LogD(TAG + msg);
    }

    /**
     * Sends the level both to AppsFlyer and to StatisticHelper2, using the counter key as the
     * event id.
     */
    private void onEventByAdsClickNum(Context context, String eventId, int level) {
        AppsFlyerHelper.reportAdClickEvent(context, eventId, level);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        StatisticHelper2.trackEvent(eventId, map, 1, 4);
    }

    /**
     * Reports a duration only when the stored id equals the closing id; any mismatch clears the
     * map and reports nothing. For example, a show stored at 1000 s and a close at 1012 s gives
     * 12.
     */
    private void reportInterCloseTime(DAUAdmobChildConfig childConfig, String virId) {
        String currentVirId = interShowTimeMap.containsKey("idValue") ? interShowTimeMap.get("idValue") : "";
        if (TextUtils.isEmpty(currentVirId) || !TextUtils.equals(currentVirId, virId)) {
            interShowTimeMap.clear();
            return;
        }
        // Stays -1 when no show time is stored, which makes reportPlayTime drop the report.
        long showTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            long closeTime = System.currentTimeMillis() / 1000;
            showTime = closeTime - ConfigValueParser.parseLong(interShowTimeMap.get("interShowTime"), 0L);
            interShowTimeMap.clear();
        }
        reportPlayTime(childConfig, showTime);
    }

    /**
     * Negative durations are dropped and long ones are capped at one hour; for example 5000 s is
     * sent as 3600. The result goes out as itstCloseTime under upType 13.
     */
    private void reportPlayTime(DAUAdmobChildConfig childConfig, long time) {
        if (time < 0) {
            return;
        }
        time = time > 3600 ? 3600 : time;
        HashMap<String, Object> reportMap = getReportMap(childConfig, 13);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(reportMap, 13);
        }
        reportMap.put("itstCloseTime", time);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Passes a time of 0.0, which skips the fill and back time fields in reportSever.
     */
    private void reportSever(String virIds, int upType, String areaName) {
        reportSever(virIds, upType, 0.0, areaName);
    }

    /**
     * Server report with upType 24, sent when no show report arrived before the posted delay ran
     * out.
     */
    private void reportShowTimeOut(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> reportMap = getReportMap(childConfig, 24);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(reportMap, 24);
        }
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Same flow as reportInterCloseTime, using the video show map.
     */
    private void reportVideoCloseTime(DAUAdmobChildConfig childConfig, String virId) {
        String currentVirId = videoShowTimeMap.containsKey("idValue") ? videoShowTimeMap.get("idValue") : "";
        if (TextUtils.isEmpty(currentVirId) || !TextUtils.equals(currentVirId, virId)) {
            videoShowTimeMap.clear();
            return;
        }
        long showTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            long closeTime = System.currentTimeMillis() / 1000;
            showTime = closeTime - ConfigValueParser.parseLong(videoShowTimeMap.get("videoShowTime"), 0L);
            videoShowTimeMap.clear();
        }
        reportPlayTime(childConfig, showTime);
    }

    /**
     * Only the last creative id per id is kept.
     */
    private void saveCreativeId(String virId, String creativeId) {
        creativeIdMap.put(virId, creativeId);
    }

    /**
     * reportSever picks the version as upType - 1, or 5 for completion: fill (2) becomes 1, show
     * (3) becomes 2, click (4) becomes 3. Version 2 sends a show event, version 3 a first-click
     * event, and versions 5 and AdEventNames.eventSchemaVersion send eventNames[version] with base
     * fields. Versions that match no branch send nothing.
     */
    public void adsOnNewEvent(int eventSchemaVersion, DAUAdmobChildConfig daAdmobChildConfig, String creativeId, boolean canOnlineInstall) {
        if (eventSchemaVersion == 2) {
            if (daAdmobChildConfig.adzType == 0) {
                // Banners report a show only for the platform 528 group and only when the launch
                // online parameter equals "1"; the default "0" blocks the event for every other
                // platform.
                String adStrategy = "0";
                if (isApiAdsPlat(daAdmobChildConfig.platformId)) {
                    adStrategy = AppUtil.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                }
                if (isApiAdsPlat(daAdmobChildConfig.platformId)
                        && !TextUtils.isEmpty(adStrategy)
                        && TextUtils.equals(adStrategy, "1")) {
                    adsOnAdShowNewEvent(daAdmobChildConfig, creativeId, canOnlineInstall);
                }
            } else if (daAdmobChildConfig.adzType == 1 ||
                            (!TextUtils.isEmpty(daAdmobChildConfig.adzCode)
                            && daAdmobChildConfig.adzCode.startsWith("SPLASH2"))||
                    isVideoToInt(daAdmobChildConfig)) {
                adsOnInsertShowNewEvent(daAdmobChildConfig, creativeId, canOnlineInstall);
            } else {
                adsOnAdShowNewEvent(daAdmobChildConfig, creativeId, canOnlineInstall);
            }
        } else if (eventSchemaVersion == 5 || eventSchemaVersion == AdEventNames.eventSchemaVersion) {
            HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
            eventParams.put("jhsdk", "max");
            // int_video is added only for version 5, the completion event, and never for the
            // timeout version.
            if (eventSchemaVersion == 5 && daAdmobChildConfig.adzUnionType == 0 && (TextUtils.equals(daAdmobChildConfig.adzCode, "VIDEO") || isIntToVideo(daAdmobChildConfig)) && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
                int int_video = isIntToVideo(daAdmobChildConfig) ? 1 : 0;
                eventParams.put("int_video", int_video);
            }
            eventParams.putAll(StatisticFilter.getInstance().buildGameParams());
            BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventSchemaVersion], eventParams, new int[]{1, 4});
        } else if (eventSchemaVersion == 3) {
            adsOnClickNewEvent(daAdmobChildConfig, creativeId, 0, canOnlineInstall);
        }
    }

    /**
     * Looks the config up from the cache only, so an id that never had a request report sends
     * nothing. The event name is eventNames[eventSchemaVersion], using 6 for request failure and 7
     * for show failure.
     */
    public void adsOnNewEventError(String appId, int eventSchemaVersion, int error, String errMsg, String areaName) {
        DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, appId, false);
        if (daAdmobChildConfig == null) {
            return;
        }
        HashMap<String, Object> eventParams = createBaseNewEvent(daAdmobChildConfig);
        eventParams.put("jhsdk", "max");
        eventParams.put("adzErrorCode", error);
        eventParams.put("adzErrorMsg", errMsg);
        eventParams.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventSchemaVersion], eventParams, new int[]{1, 4});
    }

    /**
     * Returns null for an id that has had no show report.
     */
    public String getCreativeId(String virId) {
        return creativeIdMap.get(virId);
    }

    /**
     * Config per ad code number, waiting for a show before its timeout fires. An entry stays after
     * the timeout fires or is cancelled and is replaced by the next post for that code.
     */
    private Map<Integer, DAUAdmobChildConfig> mDisplayingConfig;
    /**
     * Created together with the singleton; it handles messages on the main looper.
     */
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    /**
     * Timeouts are keyed by the ad code number, so only codes with a number > 0 are tracked.
     * Posting again for the same code replaces the stored config and the earlier delayed message.
     */
    public void postShowTimeOut(String appId, String areaName) {
        DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, appId, false);
        if (daAdmobChildConfig != null) {
            int codeNum = AdsUtil.getInstance().getAdzCodeNum(daAdmobChildConfig.adzCode);
            if (codeNum > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(codeNum, daAdmobChildConfig);
                mShowTimeoutHandler.removeMessages(codeNum);
                // If the show report arrives first, reportSever cancels this message through
                // removeShowTimeOut with the same code number.
                mShowTimeoutHandler.sendEmptyMessageDelayed(codeNum, AdsUtil.getInstance().getShowOutTime(daAdmobChildConfig.showTimeOut));
            }
        }
    }

    /**
     * Cancels any pending timeout message for the code number; the stored config stays in
     * mDisplayingConfig.
     */
    public void removeShowTimeOut(int codeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(codeNum);
        }
    }

    /**
     * Skips the local cache and the maxChildConfigs fallback, so it works before any request
     * report, but only for configs that DAUAdzManager can find by area and id.
     */
    public void reportBiddingRequest(String appId, String areaName) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        appId = appId.replaceAll(" ", "");
        DAUAdmobChildConfig daAdmobChildConfig = DAUAdzManager.getInstance().getChildConfig(areaName, appId);
        if (daAdmobChildConfig != null && canReportUnionInfo(daAdmobChildConfig)) {
            AdsEventReporter.getInstance().reportEventSever(getUnionBidReportMap(daAdmobChildConfig, areaName));
        }
    }

    /**
     * The first click after a show goes to the server; later clicks send only the analytics click
     * with reClick 1 and the inline-install flag false.
     */
    public void reportClickAd(String virIds, String creativeId, String areaName) {
        if (!canReportClick) {
            DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, virIds, false);
            if (daAdmobChildConfig == null) {
                return;
            }
            adsOnClickNewEvent(daAdmobChildConfig, creativeId, 1, false);
            return;
        }
        canReportClick = false;
        reportSever(virIds, 4, creativeId, areaName);
    }

    /**
     * Branches by adzType. For adzType 2 only SPLASH2 codes send insert_close. For adzType 1 it
     * reports the duration, then either a completion, if the interstitial was served as video, or
     * insert_close. For adzType 4 it reports the duration, plus insert_close when the video was
     * served as an interstitial. Other types send nothing.
     */
    public void reportCloseAd(String virId, String areaName) {
        DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, virId, false);
        if (daAdmobChildConfig == null) {
            return;
        }
        if (daAdmobChildConfig.adzType == 2) {
            if (!TextUtils.isEmpty(daAdmobChildConfig.adzCode) && daAdmobChildConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(daAdmobChildConfig);
            }
        } else if (daAdmobChildConfig.adzType == 1) {
            reportInterCloseTime(daAdmobChildConfig, virId);
            if (isIntToVideo(daAdmobChildConfig)) {
                // Goes through the once-per-show completion flag, so a close after a completion
                // was already reported adds nothing.
                reportVideoCompleted(virId, areaName);
            } else {
                adsOnInsertCloseNewEvent(daAdmobChildConfig);
            }
        } else if(daAdmobChildConfig.adzType == 4) {
            reportVideoCloseTime(daAdmobChildConfig, virId);
            if (isVideoToInt(daAdmobChildConfig)) {
                adsOnInsertCloseNewEvent(daAdmobChildConfig);
            }
        }
    }

    /**
     * priceType 1 is non-zero, which lets reportSever attach showPrice under upType 22.
     */
    public void reportPrice(String appId, String price, String areaName) {
        reportSever(appId, 22, price, 1, areaName);
    }

    public void reportRequestAd(String appId, String areaName) {
        // The time is stored before reporting so that a later fill or failure can compute the
        // elapsed time. upType 1 is also what refreshes the config cache.
        admobChildRequestTimeConfig.put(appId, System.currentTimeMillis());
        reportSever(appId, 1, areaName);
    }

    public void reportRequestAdError(String virIds, int error, String errMsg, String areaName) {
        // Stays 0 when no request was recorded for this id, and reportSever then leaves out
        // backTime.
        long requestTime = 0;
        if (admobChildRequestTimeConfig.containsKey(virIds)
                && admobChildRequestTimeConfig.get(virIds) != null) {
            requestTime = admobChildRequestTimeConfig.get(virIds);
            requestTime = System.currentTimeMillis() - requestTime;
        }
        String requestFailReportConfig = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");
        boolean canReportRequestAdFail = ConfigValueParser.parseBoolean(requestFailReportConfig, false);
        // The server failure report with backTime is sent only when the online config
        // REPORT_REQUEST_AD_FAIL parses to true. The analytics error event is gated on its own by
        // isAdReportAllowed.
        if (canReportRequestAdFail) {
            reportSever(virIds, 23, requestTime, areaName);
        }
        if (!StatisticFilter.getInstance().isAdReportAllowed()) {
            return;
        }
        adsOnNewEventError(virIds, 6, error, errMsg, areaName);
    }

    /**
     * Fill report with elapsed request time and no creative id.
     */
    public void reportRequestAdScucess(String appId, String areaName) {
        long requestTime = 0;
        if (admobChildRequestTimeConfig.containsKey(appId)
                && admobChildRequestTimeConfig.get(appId) != null) {
            requestTime = admobChildRequestTimeConfig.get(appId);
            requestTime = System.currentTimeMillis() - requestTime;
        }
        reportSever(appId, 2, requestTime, areaName);
    }

    /**
     * Passes the creative id and inline-install flag, which reportSever stores on banner configs
     * of the platform 528 group for their later show report.
     */
    public void reportRequestAdSuccess(String virIds, String creativeId, String areaName, boolean canOnlineInstall) {
        long requestTime = 0;
        if (admobChildRequestTimeConfig.containsKey(virIds)
                && admobChildRequestTimeConfig.get(virIds) != null) {
            requestTime = admobChildRequestTimeConfig.get(virIds);
            requestTime = System.currentTimeMillis() - requestTime;
        }
        reportSever(virIds, 2, requestTime, null, 0, creativeId, areaName, canOnlineInstall);
    }

    /**
     * Arms the click and completion flags before reporting, then records the creative id after the
     * show report is sent.
     */
    public void reportShowAd(String appId, String creativeId, String areaName) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(appId, 3, creativeId, areaName);
        saveCreativeId(appId, creativeId);
    }

    /**
     * Sends only the analytics error event, version 7, and no server report.
     */
    public void reportShowAdAdError(String virIds, int error, String errMsg, String areaName) {
        adsOnNewEventError(virIds, 7, error, errMsg, areaName);
    }

    /**
     * Only the first call after each show reports; repeat calls return at once.
     */
    public void reportVideoCompleted(String virIds, String areaName) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(virIds, 16, areaName);
    }

    /**
     * Keeps the latest prices for the id, replacing any earlier entry, until its next show report.
     * Locale.US keeps a dot as the separator; for example 0.0125 becomes "0.01250000".
     */
    public void saveBiddingPrice(String virId, double winPrice, double losePrice, int losePlat) {
        if (TextUtils.isEmpty(virId)) {
            return;
        }
        HashMap<String, String> priceMap = new HashMap<>(3);
        String winPriceStr = String.format(Locale.US, "%.8f", winPrice);
        String losePriceStr = String.format(Locale.US, "%.8f", losePrice);
        String losePlatStr = String.valueOf(losePlat);
        priceMap.put("winPrice", winPriceStr);
        priceMap.put("losePrice", losePriceStr);
        priceMap.put("losePlat", losePlatStr);
        childWinPriceMaps.put(virId, priceMap);
    }

    /**
     * Overload for show and click: no time, no price, and the inline-install flag false.
     */
    private void reportSever(String virIds, int upType, String creativeId, String areaName) {
        reportSever(virIds, upType, 0.0, null, 0, creativeId, areaName, false);
    }

    /**
     * Overload for timed reports. A non-zero time, in milliseconds, becomes fillTime or backTime
     * depending on upType.
     */
    private void reportSever(String virIds, int upType, double time, String areaName) {
        reportSever(virIds, upType, time, null, 0, "", areaName, false);
    }

    /**
     * Overload for price reports. A price is attached only when priceType is non-zero and upType
     * is 22.
     */
    private void reportSever(String virId, int upType, String price, int priceType, String areaName) {
        reportSever(virId, upType, 0.0, price, priceType, "", areaName, false);
    }

    /**
     * Same once-per-show rule as the two-argument form, with the creative id passed through.
     */
    public void reportVideoCompleted(String appId, String creativeId, String areaName) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(appId, 16, 0.0, null, 0, creativeId, areaName, false);
    }

    /**
     * Same as the three-argument reportShowAd, with the inline-install flag passed through to the
     * show event.
     */
    public void reportShowAd(String appId, String creativeId, String areaName, boolean canOnlineInstall) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(appId, 3, 0.0, null, 0, creativeId, areaName, canOnlineInstall);
        saveCreativeId(appId, creativeId);
    }

    /**
     * Same first-click rule, with the inline-install flag passed through to both the server report
     * and the repeat-click event.
     */
    public void reportClickAd(String virIds, String creativeId, String areaName, boolean canOnlineInstall) {
        if (!canReportClick) {
            DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, virIds, false);
            if (daAdmobChildConfig == null) {
                return;
            }
            adsOnClickNewEvent(daAdmobChildConfig, creativeId, 1, canOnlineInstall);
            return;
        }
        canReportClick = false;
        reportSever(virIds, 4, 0.0, null, 0, creativeId, areaName, canOnlineInstall);
    }

    /**
     * Fill report that also passes the creative id, without storing an inline-install flag.
     */
    public void reportRequestAdScucess(String virIds, String creativeId, String areaName) {
        long requestTime = 0;
        if (admobChildRequestTimeConfig.containsKey(virIds)
                && admobChildRequestTimeConfig.get(virIds) != null) {
            requestTime = admobChildRequestTimeConfig.get(virIds);
            requestTime = System.currentTimeMillis() - requestTime;
        }
        reportSever(virIds, 2, requestTime, null, 0, creativeId, areaName, false);
    }

    /**
     * Uses the main looper, so timeouts run on the main thread; each message's what field is the
     * ad code number.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(DAUAdmobChildConfig childConfig) {
            if (childConfig != null) {
                // The timeout sends both an analytics event, using the
                // AdEventNames.eventSchemaVersion name, and an upType 24 server report.
                adsOnNewEvent(AdEventNames.eventSchemaVersion, childConfig, "", false);
                reportShowTimeOut(childConfig);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyShowTimeout(mDisplayingConfig.get(msg.what));
        }
    }

    private void reportSever(String virId, int upType, double time, String price, int priceType, String creativeId, String areaName, boolean canOnlineInstall) {
        // Only request reports (upType 1) refresh the cache; every other upType reads the cached
        // config.
        DAUAdmobChildConfig daAdmobChildConfig = getChildConfig(areaName, virId, upType == 1);
        if (daAdmobChildConfig == null) {
            log("childConfig null idValue " + virId);
            return;
        }
        // Completions of videos served as interstitials are dropped before anything is sent.
        if (upType == 16 && isVideoToInt(daAdmobChildConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + daAdmobChildConfig);
            return;
        }
        // A fill stores the creative id and inline-install flag on the cached config object, so
        // they last until the show report reads them.
        if (upType == 2 && daAdmobChildConfig.adzType == 0 && isApiAdsPlat(daAdmobChildConfig.platformId)) {
            daAdmobChildConfig.apiCreativeId = creativeId;
            daAdmobChildConfig.canOnlineInstall = canOnlineInstall;
        }
        if (upType == 3 && daAdmobChildConfig.adzType == 0 && isApiAdsPlat(daAdmobChildConfig.platformId)) {
            // For banner shows in this platform group, the stored values replace whatever the
            // caller passed.
            creativeId = daAdmobChildConfig.apiCreativeId;
            canOnlineInstall = daAdmobChildConfig.canOnlineInstall;
        }
        if (upType == 3 && isUnityPlat(daAdmobChildConfig.platformId)) {
            // Sets a persisted flag the first time any ad on these platform ids is shown.
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        HashMap<String, Object> params = getReportMap(daAdmobChildConfig, upType);
        if (upType == 4 && daAdmobChildConfig.adzType == 0) {
            // Banner clicks carry the last click position recorded by BannerCantiner.
            params.put("pos", BannerCantiner.lastClickPosition);
        }
        if (!TextUtils.isEmpty(price) && priceType != 0) {
            if (upType == 22) {
                params.put("showPrice", ConfigValueParser.parseDouble(price));
                params.put("priceType", priceType);
                Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameValueParam(daAdmobChildConfig.adzCode);
                params.putAll(gameParam);
            }
        }
        // The time arrives in milliseconds and is converted to seconds. Negative values become -1
        // and values above 300 are capped; for example 1234 ms becomes 1.234. Only upType 2
        // (fillTime) and 23 (backTime) use it.
        if (time != 0) {
            time = time / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            if (upType == 2) {
                String fillTime = String.format(Locale.US, "%.1f", time);
                params.put("fillTime", time);
            } else if (upType == 23) {
                String backTime = String.format(Locale.US, "%.1f", time);
                params.put("backTime", time);
            }
        }
        log(" upType : " + upType + " adzType : " + daAdmobChildConfig.adzType + " idValue : " + virId + " platformId:" + daAdmobChildConfig.platformId + " pPlatId " + daAdmobChildConfig.pPlatId + " adzId : " + daAdmobChildConfig.adzId);


        // Shows merge game values for the ad code; clicks and completions merge the general game
        // parameters.
        if (upType == 3 || upType == 4
                || upType == 16) {
            if (upType == 3) {
                Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameValueParam(daAdmobChildConfig.adzCode);
                params.putAll(gameParam);
            } else {
                Map<String, Object> gameParam = AdsEventReporter.getInstance().getGameParam();
                params.putAll(gameParam);
            }
        }
        // A show records its start time for the close duration, cancels the pending show timeout,
        // and attaches then removes any saved bid prices for this id.
        if (upType == 3) {
            if (4 == daAdmobChildConfig.adzType) {
                log("Max 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", virId);
            } else if (1 == daAdmobChildConfig.adzType) {
                log("Max 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", virId);
            }
            removeShowTimeOut(AdsUtil.getInstance().getAdzCodeNum(daAdmobChildConfig.adzCode));
            Map<String, String> priceMap = childWinPriceMaps.get(virId);
            if (priceMap != null) {
                params.putAll(priceMap);
                childWinPriceMaps.remove(virId);
            }
        }
        // creative_id is sent only for the platform 528 group.
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(daAdmobChildConfig.platformId)) {
            params.put("creative_id", creativeId);
        }
        // Swapped formats get their scene code rewritten for this upType.
        if (isIntToVideo(daAdmobChildConfig) || isVideoToInt(daAdmobChildConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(params, upType);
        }
        // Shows are sent through the real-time path; every other upType goes through the regular
        // reporter.
        if (upType == 3) {
            AdsEventReporter.getInstance().reportEventSeverRealTime(params);
        } else {
            AdsEventReporter.getInstance().reportEventSever(params);
        }
        if (upType == 16) {
            adsOnNewEvent(5, daAdmobChildConfig, "", canOnlineInstall);
        } else {
            // The version is upType - 1, so a request (1) becomes version 0 and a price report
            // (22) becomes 21. adsOnNewEvent handles only the versions it recognizes.
            adsOnNewEvent(upType - 1, daAdmobChildConfig, creativeId, canOnlineInstall);
        }
        // Level counters: interstitial shows and clicks count videos served as interstitials but
        // not interstitials served as video. Video completions are counted under
        // "video_click_level" for adzType 4 or interstitial-as-video.
        if (upType == 3 && !isIntToVideo(daAdmobChildConfig)
                && (daAdmobChildConfig.adzType == 1 || isVideoToInt(daAdmobChildConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && !isIntToVideo(daAdmobChildConfig)
                && (daAdmobChildConfig.adzType == 1 || isVideoToInt(daAdmobChildConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16
                && (daAdmobChildConfig.adzType == 4 || isIntToVideo(daAdmobChildConfig))) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        // For adzUnionType 3 configs with a real timesLimit, each request, fill, show or click
        // increments a count. The key is built from adzType, adzId and upType - 1; for example a
        // show of adzType 1 and adzId 123 uses "1_123_all_2".
        if (daAdmobChildConfig.adzUnionType == 3 && daAdmobChildConfig.timesLimit != null &&
                !TextUtils.equals(daAdmobChildConfig.timesLimit, "0,0,0,0") &&
                (upType == 1 || upType == 2 ||
                        upType == 3 || upType == 4)) {
            NumUtil.getInstance().setNumCount(daAdmobChildConfig.adzType + "_" + daAdmobChildConfig.adzId + "_all_" + (upType - 1));
        }
    }


}
