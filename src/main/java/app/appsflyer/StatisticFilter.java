/*
 * Decides whether analytics events may be reported and keeps the game context those events
 * describe. filterEvent is the entry point. It gates UI/element and game_behavior events by
 * comparing a persisted per-user bucket from getUserRatio with an online percentage. It counts
 * game, mode and level starts in shared preferences and writes the tally into the event's own map
 * as total_count, and it tracks the current game, mode, level, difficulty and video placement.
 * Events outside the built-in lists and the online last_event_filter list are remembered as the
 * last event, which the getters expose to callers such as the background report.
 */
package app.appsflyer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.remoteconfig.RemoteConfigHelper;

/**
 * 数据统计过滤器，用于过滤数据统计上报的数据
 */
public class StatisticFilter {
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance publishes a
     * fully built object.
     */
    private static volatile StatisticFilter ins;

    /**
     * 用户比例值，随机生成并持久化
     */
    private int userRatio = 0;

    /**
     * 游戏名称，根据事件参数更新
     */
    private String gameName;

    /**
     * 模式名称，根据事件参数更新
     */
    private String modeName;

    /**
     * 关卡，根据事件参数更新
     */
    private int modeLevel;

    /**
     * 难度
     */
    private int gameDifficulty = -1;

    /**
     * 视频名称，根据事件参数更新
     */
    private String videoName;

    /**
     * 上一个事件，根据事件参数更新
     */
    private String lastEvent;

    /**
     * 上一个事件的参数，根据事件参数更新
     */
    private HashMap<String, Object> properties;

    /**
     * 最新的过滤列表配置
     */
    private String lastFilterConfig = "";

    /**
     * 在线过滤事件列表
     */
    private List<String> onlineFilterEvents;

    /**
     * Cached manifest value: null until getMainGameName succeeds, empty string when the meta-data
     * key is absent.
     */
    private String mainGameName;

    /**
     * gaming事件列表
     */
    private final List<String> gameEvents = Arrays.asList(
            "gaming",
            "mode_gaming",
            "level_gaming",
            "app_run",
            "ui_open",
            "ui_close",
            "element_use",
            "game_background"
    );


    /**
     * 视频事件列表
     */
    private final List<String> videoEvents = Arrays.asList(
            "video_show",
            "video_click",
            "video_play",
            "video_success",
            "video_unable",
            "video_noAds",
            "video_fail"
    );

    /**
     * 支付事件列表
     */
    private final List<String> payEvents = Arrays.asList(
            "pay_show",
            "pay_click",
            "pay_success",
            "pay_fail",
            "resume_request",
            "resume_success",
            "subscriptions_cancel",
            "subscriptions_over",
            "subscriptions_renew"
    );

    /**
     * 广告事件列表
     */
    private final List<String> adEvents = Arrays.asList(
            "dbt_ad_request",
            "ads_revenue",
            "dbt_ad_success",
            "dbt_ad_showTimeOut",
            "ad_success_duration",
            "dbt_ad_ApiAutoJumpTrack",
            "inters_show_level",
            "inters_click_level",
            "video_click_level",
            "Insertads_all",
            "Insertads_select",
            "Insertads_show",
            "Insertads_nonet",
            "Insertads_nonet_permission",
            "stay_ad",
            "stay_ads_show",
            "stay_ads_click",
            "stay_ads_destory",
            "stay_receiver",
            "stay_service",
            "staty_activity",
            "stay_permission"
    );

    /**
     * App事件列表
     */
    private final List<String> appEvents = Arrays.asList(
            "app_open",
            "start_act",
            "game_act",
            "app_home",
            "app_run_level",
            "app_close",
            "app_foreground",
            "app_background",
            "start_act_exception",
            "dbt_performance",
            "app_permisssion_agree",
            "get_config",
            "ads_revenue",
            "ads_user_value");

    /**
     * Loads the online last-event filter once at creation; recordEvent reloads it later on
     * app_home and app_run.
     */
    private StatisticFilter() {
        loadFilterConfig();
    }

    /**
     * 获取单例
     */
    public static StatisticFilter getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each building one.
        if (ins == null) {
            synchronized (StatisticFilter.class) {
                if (ins == null) {
                    ins = new StatisticFilter();
                }
            }
        }
        return ins;
    }

    /**
     * Reads the persisted counter for key under the GAME_PARAM tag and, only when increase is set,
     * adds one and stores it back. It returns the value after any increment, so a start event
     * yields the new count (the first start of a game gives 1) while the matching gaming event
     * reports that same count unchanged.
     */
    private int countGameParam(String key, boolean increase) {
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", key, 0);
        if (increase) {
            count++;
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", key, count);
        }
        logFilter(key + " count:" + count);
        return count;
    }

    /**
     * 过滤事件，主要根据配置过滤上报事件
     *
     * @param eventId 事件id
     * @param values  事件参数
     * @return true-上报， false-不上报
     */
    public boolean filterEvent(String eventId, HashMap<String, Object> values, int... filLevels) {
        // ui_open(界面开启)、ui_close(界面关闭)、element_use(元素使用)，单独配置UIAndElementRatio
        if (eventId.equals("ui_open") || eventId.equals("ui_close") || eventId.equals("element_use")) {
            // Returns straight away, so these events skip counting, context updates and last-event
            // recording.
            return isUiAndElementAllowed();
        }

        // game_behavior, 单独配置GameBehaviorRatio
        if ("game_behavior".equals(eventId)) {
            return isGameBehaviorAllowed();
        }

        // 统计游戏参数次数, 参数包含游戏名称（game_name）、模式名称（mode_name）以及关卡（mode_level）
        if (eventId.equals("start") || eventId.equals("gaming")) {
            // String.valueOf turns a missing game_name into the text "null", which then becomes
            // the counter key.
            String game_name = String.valueOf(values.get("game_name"));
            boolean increase = eventId.equals("start");
            values.put("total_count", countGameParam(game_name, increase));
            if (eventId.equals("start")) {
                // Switching to another game clears mode and level so buildGameParams does not pair
                // the new game with the old mode. The very first start, with gameName still null,
                // clears nothing.
                if (gameName != null && !gameName.equals(game_name)) {
                    modeLevel = 0;
                    modeName = "";
                }
                gameName = game_name;
            }
        }
        if (eventId.equals("mode_start") || eventId.equals("mode_gaming")) {
            String game_name = String.valueOf(values.get("game_name"));
            String mode_name = String.valueOf(values.get("mode_name"));
            String key;

            // The key is empty only when game_name was an empty string; otherwise game "puzzle"
            // and mode "daily" give the key "puzzle_daily".
            if (TextUtils.isEmpty(game_name)) {
                key = "";
            } else {
                key = game_name + "_" + mode_name;
            }
            boolean increase = eventId.equals("mode_start");
            values.put("total_count", countGameParam(key, increase));
            if (eventId.equals("mode_start")) {
                // A mode change resets the level. The mode name is then replaced by the new one
                // rather than cleared as in the start branch.
                if (modeName != null && !modeName.equals(mode_name)) {
                    modeLevel = 0;
                }
                gameName = game_name;
                modeName = mode_name;
            }

        }
        if (eventId.equals("game_start") || eventId.equals("level_gaming") || eventId.equals("game_continue")) {
            String game_name = String.valueOf(values.get("game_name"));
            String mode_name = String.valueOf(values.get("mode_name"));
            // Falls back to level 0 when mode_level is absent or cannot be parsed.
            int mode_level = ConfigValueParser.parseInt(values.get("mode_level"), 0);
            String key;
            // Builds the level key from the non-empty parts: game "puzzle", mode "daily" and level
            // 3 give "puzzle_daily_3"; with an empty mode it is "puzzle_3", and with both names
            // empty just "3".
            if (TextUtils.isEmpty(game_name)) {
                key = "";
            } else {
                key = game_name + "_";
            }
            if (!TextUtils.isEmpty(mode_name)) {
                key += mode_name + "_";
            }
            key += mode_level;
            boolean increase = eventId.equals("game_start");
            values.put("total_count", countGameParam(key, increase));
            // level_gaming only reads its counter; the context changes only on game_start and
            // game_continue.
            if (eventId.equals("game_start") || eventId.equals("game_continue")) {
                gameName = game_name;
                modeName = mode_name;
                modeLevel = mode_level;
            }
        }

        // 更新视频点位信息
        updateVideoName(eventId, values);

        // 更新难度
        updateDifficulty(eventId, values);
        // 仅在上报平台包含1时记录最后一个事件
        if (StatisticHelper2.matchesFilter(1, filLevels)) {
            recordEvent(eventId, values);
        }
        // Every other event passes; the two ratio checks at the top are the only paths that can
        // return false.
        return true;
    }

    /**
     * 是否加载所有Bugly信息
     *
     * @return true-加载， false-不加载
     */
    public boolean shouldLoadBuglyAllInfo() {
        int mRatio = getUserRatio();
        // Defaults to 100 when the online value is absent, so every user whose bucket is at most
        // 100 loads full info. A configured 0 turns it off for everyone.
        int buglyLoadAllInfoRatio = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("BuglyLoadAllInfoRatio"), 100);
        logFilter("buglyLoadAllInfoFilter,mRatio:" + mRatio + ",BuglyLoadAllInfoRatio:" + buglyLoadAllInfoRatio);
        if (buglyLoadAllInfoRatio == 0) {
            return false;
        }
        return mRatio <= buglyLoadAllInfoRatio;
    }


    /**
     * 是否用户广告上报比例
     */
    public boolean isAdReportAllowed() {
        int mRatio = getUserRatio();
        // Defaults to 0, so ad reporting stays off until an online AdReportRatio is set; with 30,
        // buckets 1 to 30 report and 31 to 100 do not.
        int adReportRatio = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("AdReportRatio"), 0);
        logFilter("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + adReportRatio);
        if (adReportRatio == 0) {
            return false;
        }
        return mRatio <= adReportRatio;
    }

    /**
     * Same bucket test as isAdReportAllowed, against GameBehaviorRatio, which also defaults to 0
     * and so is off until configured.
     */
    public boolean isGameBehaviorAllowed() {
        // 获取用户比例值
        int mRatio = getUserRatio();
        int configRatio = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("GameBehaviorRatio"), 0);
        logFilter("GameBehaviorRatio,mRatio:" + mRatio + ",GameBehaviorRatio:" + configRatio);

        if (configRatio == 0) {
            return false;
        }
        return mRatio <= configRatio;
    }

    /**
     * Returns the user's sampling bucket. The field caches it; otherwise it comes from the
     * preference key app_user_ratio, and on first run a value from CommonUtil.getRandom(1, 100) is
     * drawn and saved, so the same user stays in or out of every ratio check across launches. 0
     * means "not loaded yet", which is why a stored 0 also triggers a fresh draw.
     */
    public int getUserRatio() {
        if (userRatio == 0) {
            userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "app_user_ratio", 0);
            if (userRatio == 0) {
                userRatio = CommonUtil.getRandom(1, 100);
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "app_user_ratio", userRatio);
            }
        }
        return userRatio;
    }

    /**
     * Bucket test for ui_open, ui_close and element_use against UIAndElementRatio, default 0
     * (off); a ratio of 20 lets buckets 1 to 20 through.
     */
    public boolean isUiAndElementAllowed() {
        // 获取用户比例值
        int uiAndElementFilter = getUserRatio();
        int uiAndElementRatio = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("UIAndElementRatio"), 0);
        logFilter("UIAndElementFilter,mRatio:" + uiAndElementFilter + ",UIAndElementRatio:" + uiAndElementRatio);

        if (uiAndElementRatio == 0) {
            return false;
        }
        return uiAndElementFilter <= uiAndElementRatio;
    }

    private void logFilter(String str) {
        Logger.LogD("COM-StatisticFilter", str);
    }

    private void updateDifficulty(String eventId, HashMap<String, Object> values) {
        if ("start".equals(eventId) || "mode_start".equals(eventId) || "game_start".equals(eventId) || "game_continue".equals(eventId)) {
            // Every start-type event overwrites the difficulty, so one without mode_difficulty
            // resets it to -1.
            gameDifficulty = ConfigValueParser.parseInt(values.get("mode_difficulty"), -1);
        }
    }

    private void updateVideoName(String eventId, HashMap<String, Object> values) {
        // Only the events listed in videoEvents update the placement name.
        if (videoEvents.contains(eventId)) {
            videoName = ConfigValueParser.parseString(values.get("video_name"));
        }
    }

    private void recordEvent(String eventId, HashMap<String, Object> values) {
        if ("app_home".equals(eventId) || "app_run".equals(eventId)) {
            // app_run is also in gameEvents, so after this reload it still returns at the list
            // check below.
            loadFilterConfig();
        }
        // Events in the built-in lists never become the last event. This also keeps app_background
        // and app_foreground, sent from StatisticHelper2, from overwriting the event that the
        // background report carries.
        if (gameEvents.contains(eventId) || payEvents.contains(eventId) || adEvents.contains(eventId)
                || appEvents.contains(eventId)) {
            return;
        }
        if (onlineFilterEvents != null && onlineFilterEvents.contains(eventId)) {
            Logger.LogD("COM-StatisticFilter", "current event is filter by online filter, event = " + eventId);
            return;
        }
        lastEvent = eventId;
        // Keeps the caller's map itself, including the total_count written in filterEvent, so
        // later changes to that map show through getProperties.
        properties = values;
    }

    private void loadFilterConfig() {
        final String event_filter = RemoteConfigHelper.getConfig("last_event_filter");
        // An empty or missing online value leaves the previously loaded list in place.
        if (TextUtils.isEmpty(event_filter)) {
            return;
        }
        // Reparses only when the text differs from the last applied config; for example
        // "level_fail, ui_tip" becomes [level_fail, ui_tip] after trimming.
        if (!event_filter.equals(lastFilterConfig) && !TextUtils.isEmpty(event_filter)) {
            try {
                String[] array = event_filter.split(",");
                List<String> filterEvents = new ArrayList<>(Arrays.asList(array));
                for (int i = 0; i < filterEvents.size(); i++) {
                    String s = filterEvents.get(i);
                    filterEvents.set(i, s.trim());
                }
                onlineFilterEvents = filterEvents;
                lastFilterConfig = event_filter;
                Logger.LogD("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + onlineFilterEvents.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public int getGameDifficulty() {
        return gameDifficulty;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Snapshot of the current game context in a new map. Empty names become "undefine", and
     * mode_level is always included, 0 after a reset.
     */
    public HashMap<String, Object> buildGameParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(gameName)) {
            params.put("game_name", gameName);
        } else {
            params.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(modeName)) {
            params.put("mode_name", modeName);
        } else {
            params.put("mode_name", "undefine");
        }
        params.put("mode_level", modeLevel);
        return params;
    }

    public String getGameName() {
        return gameName;
    }

    public String getModeName() {
        return modeName;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    /**
     * Lazily reads MAIN_GAME_NAME from the app's manifest meta-data. If the lookup throws, the
     * field stays null and the next call tries again.
     */
    public String getMainGameName() {
        if (mainGameName == null) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                mainGameName = appInfo.metaData == null || appInfo.metaData.get("MAIN_GAME_NAME") == null ? "" : ConfigValueParser.parseString(appInfo.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mainGameName;
    }
}
