/*
 * Filters, enriches and sends ad events to the statistics service, and builds the game parameter
 * maps that callers put into those events. A caller gets the singleton, builds a map (often
 * starting from getGameParam or getGameValueParam) and passes it to reportEventSever. That method
 * runs isFilterAdsEventReport, adds A/B test fields from DAUAdzManager's adzMap and a version tag,
 * then sends the map as JSON. Online config switches decide which upType values are dropped, and
 * those lookups are cached for the life of the process.
 */
package com.jh.sdk;

import app.appsflyer.NDStatisticHelper;
import app.appsflyer.StatisticFilter;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.utils.ConfigValueParser;
import com.google.gson.Gson;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdsEventReporter {

    /**
     * new 埋点
     */

    private static final String UP_VER_KEY = "upVer";
    /**
     * Version tag written under upVer into every event that passes the filter.
     */
    private static final String UP_VER = "4.0";
    private static final String EVENT_NAME = "ads_up_event";
    /**
     * Cached value of the ads_up_newevent online switch. -1 means it has not been read yet, so the
     * config is read on the first event that reaches that check and reused afterwards. Any nonzero
     * value blocks every event.
     */
    private static int ads_up_newevent = -1;

    /**
     * Double-checked singleton; volatile makes a fully constructed instance visible to other
     * threads that skip the lock.
     */
    private volatile static AdsEventReporter instance;

    // 自动化测试模式。true：进行自动化测试时使用，不进行数据的上报
    private volatile boolean isBuildTest = false;
    /**
     * Per-key cache of online config values read by getOnlineConfigParams. "invalidValue" is
     * stored for keys whose remote value was empty, so they are not fetched again.
     */
    private final ConcurrentHashMap<String, String> onlineConfigParams = new ConcurrentHashMap<>();

    public static AdsEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdsEventReporter.class) {
                if (instance == null) {
                    instance = new AdsEventReporter();
                }
            }
        }
        return instance;
    }

    private AdsEventReporter() {
        // Read once here, so changing the IsBuildTest constant has no effect on an instance
        // already made.
        isBuildTest = ConstantReader.getAdsContantValueBool("IsBuildTest", false);
    }

    /**
     * Returns level tab characters; zero or a negative level gives an empty string.
     */
    private String getLevelStr(int level) {
        StringBuilder levelStr = new StringBuilder();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    /**
     * Pretty-prints JSON text by inserting line breaks after opening brackets and commas and
     * before closing brackets, indenting each new line with one tab per open level. For example
     * "{a:1}" becomes "{", newline, tab, "a:1", newline, "}". The '{' raises the level to 1, and
     * the 'a' follows a newline, so a tab is added first. The '}' adds a newline and drops the
     * level back to 0 before the brace is written.
     */
    private String responseFormat(String responseText) {
        int level = 0;
        StringBuilder jsonForMatStr = new StringBuilder();
        for (int index = 0; index < responseText.length(); index++) {


            char c = responseText.charAt(index);
            // Indentation is added lazily, only when the last written character is a line break,
            // so the first character after each break gets the tabs.
            if (level > 0
                    && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;

                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }

    /**
     * 获取基本的数据
     */
    public HashMap<String, Object> getGameParam() {
        return StatisticFilter.getInstance().buildGameParams();
    }

    /**
     * 获取基本数据
     */
    public HashMap<String, Object> getGameParam(String placeId) {
        HashMap<String, Object> stringObjectHashMap = getGameParam();
        // Only the SPLASH2 placement is relabelled; null, empty or any other id returns the base
        // map unchanged.
        if (TextUtils.isEmpty(placeId) || !placeId.equals("SPLASH2")) {
            return stringObjectHashMap;
        }
        stringObjectHashMap.put("game_name", "home");
        return stringObjectHashMap;
    }


    /**
     * 打点上传
     *
     * @param hasMap
     */
    public void reportEventSever(HashMap<String, Object> hasMap) {
        // Filtered events are dropped silently, before any A/B fields are added.
        if (isFilterAdsEventReport(hasMap))
            return;
        // addABTestParamMap writes into and returns the caller's own map, so the rotaTest,
        // groupTest and upVer entries remain in that map after this call.
        HashMap<String, Object> upParams = addABTestParamMap(hasMap);
        upParams.put(UP_VER_KEY, UP_VER);
        NDStatisticHelper.reportEventJson(EVENT_NAME,  new Gson().toJson(upParams));
    }

    public void reportEventSeverRealTime(HashMap<String, Object> hasMap) {
        // The flush runs even when the filter dropped this event, so events already queued are
        // still pushed out.
        reportEventSever(hasMap);
        NDStatisticHelper.flushEvents();
    }

    /**
     * Returns true when the event must not be reported. Checks run in order: automated-test build,
     * missing adzId, the global ads_up_newevent switch, then upType against the ad_message_report
     * list, and finally against the list for the event's ad format. An event without upType passes
     * once the first three checks pass.
     */
    private boolean isFilterAdsEventReport(HashMap<String, Object> hasMap) {
        if (isBuildTest) {
            DAULogger.LogDByDebug("reportEventSever 自动化测试不上报数据 hasMap " + hasMap);
            return true;
        }

        String adzId = ConfigValueParser.toStringOr(hasMap.get("adzId"), "");
        if (TextUtils.isEmpty(adzId)) {
            return true;
        }

        if (ads_up_newevent == -1) {
            ads_up_newevent = ConfigValueParser.toInt(BaseActivityHelper.getOnlineConfigParams("ads_up_newevent", 0));
        }
        if (ads_up_newevent != 0)
            return true;

        String upType = ConfigValueParser.toStringOr(hasMap.get("upType"), "");
        if (TextUtils.isEmpty(upType)) {
            return false;
        }

        // A comma list such as "3,5" blocks events whose upType is exactly "3" or "5"; values are
        // compared as whole strings, so "35" is not blocked.
        String ad_message_report = ConfigValueParser.toStringOr(getOnlineConfigParams("ad_message_report"), "");
        if (!TextUtils.isEmpty(ad_message_report)) {
            String[] values = ad_message_report.split(",");
            for (String value : values) {
                if (TextUtils.equals(upType, value))
                    return true;
            }
        }

        int adzType = ConfigValueParser.toIntOr(hasMap.get("adzType"), -1);
        // For upType 20 the ad format comes from timeType instead of adzType: 1 maps to format 1,
        // 2 to 0 and 3 to 4; any other timeType lets the event through.
        if (TextUtils.equals(upType, "20")) {
            int timeType = ConfigValueParser.toIntOr(hasMap.get("timeType"), -1);
            if (timeType == 1) {
                adzType = 1;
            } else if (timeType == 2){
                adzType = 0;
            }else if(timeType == 3){
                adzType = 4;
            }else{
                return false;
            }
        }

        // Events without a usable adzType skip the per-format list and are reported.
        if (adzType < 0) {
            return false;
        }

        String messageReport;
        // Maps the ad format to the online key that lists the upType values to block for that
        // format; formats 5, 6 and anything above 7 have no list and are reported.
        switch (adzType) {
            case 0:
                messageReport = "banner_ad_message_report";
                break;
            case 1:
                messageReport = "int_ad_message_report";
                break;
            case 2:
                messageReport = "sp_ad_message_report";
                break;
            case 3:
                messageReport = "native_ad_message_report";
                break;
            case 4:
                messageReport = "rv_ad_message_report";
                break;
            case 7:
                messageReport = "icon_ad_message_report";
                break;
            default:
                messageReport = "";
        }

        if (TextUtils.isEmpty(messageReport)) {
            return false;
        }

        String ad_message_report2 = ConfigValueParser.toStringOr(getOnlineConfigParams(messageReport), "");
        if (!TextUtils.isEmpty(ad_message_report2)) {
            String[] values = ad_message_report2.split(",");
            for (String value : values) {
                if (TextUtils.equals(upType, value))
                    return true;
            }
        }

        // Reaching here means the event will be reported; in ad test mode the full map is logged
        // first.
        if(AdsTestUtils.getInstance().isOpenAdsTest) {
            DAULogger.LogDByDebug("reportEventSever " + hasMap);
        }
        return false;
    }

    /**
     * Empty keys return "" without touching the cache.
     */
    private String getOnlineConfigParams(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = onlineConfigParams.get(key);
        if (!TextUtils.isEmpty(value)) {
            return TextUtils.equals("invalidValue", value) ? "" : value;
        }
        String param = BaseActivityHelper.getOnlineConfigParams(key);
        if (TextUtils.isEmpty(param)) {
            onlineConfigParams.put(key, "invalidValue");
            return "";
        }
        // Values are kept for the life of the process, so a config change after the first lookup
        // is not seen here.
        onlineConfigParams.put(key, param);
        return param;
    }

    /**
     * 获取基本的数据
     */
    public HashMap<String, Object> getGameValueParam(String placeId) {
        // Unlike getGameParam(String), this adds main_game_name and deputy_game_name for every
        // non-empty placement; SPLASH2 also sets game_name and deputy_game_name to home.
        HashMap<String, Object> stringObjectHashMap = StatisticFilter.getInstance().buildGameParams();
        if (TextUtils.isEmpty(placeId)) {
            return stringObjectHashMap;
        }
        if (placeId.equals("SPLASH2")) {
            stringObjectHashMap.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            stringObjectHashMap.put("game_name", "home");
            stringObjectHashMap.put("deputy_game_name", "home");
        } else {
            stringObjectHashMap.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            stringObjectHashMap.put("deputy_game_name", StatisticFilter.getInstance().getGameName());
        }
        return stringObjectHashMap;
    }

    private HashMap<String, Object> addABTestParamMap(HashMap<String, Object> hasMap) {
        // A rotaId of 0 skips the lookup; otherwise the matching AdzTag in DAUAdzManager's adzMap
        // supplies its rotaTest and groupTest values.
        int rotaId = ConfigValueParser.toInt(hasMap.get("rotaId"));
        if (rotaId != 0 && DAUAdzManager.getInstance().adzMap.containsKey(rotaId)) {
            AdzTag adzTag = DAUAdzManager.getInstance().adzMap.get(rotaId);
            if (adzTag != null) {
                hasMap.put("rotaTest", adzTag.getRotaTest());
                hasMap.put("groupTest", adzTag.getGroupTest());
            }
        }
        return hasMap;
    }


}
