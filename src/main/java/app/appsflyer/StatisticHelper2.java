/*
 * Static entry points that route analytics events to several reporting backends. trackEvent and
 * its variants end in trackNewEvent. That method first runs StatisticFilter.filterEvent for
 * counting, context tracking and last-event recording, then checks AdEventFilter and notifies
 * AdsManagerHelper. It then sends the possibly renamed event to each platform selected by the
 * filLevels codes: 1 for NDStatisticHelper, 3 for AppsFlyer and 4 for Firebase, with the last two
 * only when attribution is requested. initApplication sets up the trackers the other methods call,
 * and onBackground and onForeground share a timer key so the foreground event can carry the time
 * spent in the background.
 */
package app.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleySingleton;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.TimeRecorder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.AdEventFilter;
import app.facade.ApplogHelper;
import app.sequence.SequenceEventTracker;

/**
 * 打点辅助类
 */
public class StatisticHelper2 {

    /**
     * Events that force NDStatisticHelper.flushPending after reporting. The list is built once
     * from online config on the first platform-1 event and is not reloaded afterwards in this
     * process.
     */
    private static ArrayList<String> FLUSH_EVENTS;

    /**
     * 判断目标平台是否在上报平台列表中，列表为空或仅含0时表示全部平台
     */
    public static boolean matchesFilter(int target, int... filLevels) {
        // No codes, or exactly one 0, means all platforms; otherwise 0 has no special meaning. For
        // example {0, 3} matches only 3, and {1, 4} matches 1 and 4 but not 3.
        boolean allOfLevel = filLevels == null || filLevels.length == 0 || (filLevels.length == 1 && filLevels[0] == 0);
        if (allOfLevel) {
            return true;
        } else {
            for (int anInt : filLevels) {
                if (target == anInt) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void trackEventName(Context context, String eventName) {
        logDebug("统计SDK-事件统计："+eventName);
        AnalyticsTracker.logEventName(eventName);
    }

    public static void trackEventParams(Context context, String eventName, HashMap<String, Object> params) {
        logDebug("统计SDK-事件统计："+eventName+",param:"+params.toString());
        // Sends straight to NDStatisticHelper, bypassing StatisticFilter, AdEventFilter and
        // platform selection.
        NDStatisticHelper.reportEventFiltered(eventName, new Gson().toJson(params));
    }

    public static void trackEventLabel(Context context, String eventName, String label) {
        logDebug("统计SDK-事件统计："+eventName+",label:"+label);
        AnalyticsTracker.logEvent(eventName, label);
    }

    public static void trackEventCount(Context context, String eventName, String label, int count) {
        logDebug("统计SDK-事件统计："+eventName+",label:"+label+",n:"+count);
        AnalyticsTracker.logEventWithStringAndInt(eventName, label, count);
    }

    public static void trackCountEvent(Context context, String eventName, int count) {
        logDebug("统计SDK-事件统计："+eventName+",n:"+count);
        AnalyticsTracker.logEventInt(eventName, count);
    }

    public static void trackDurationMs(Context context, String eventName, int time) {
        logDebug("统计SDK-时长统计："+eventName+",ms:"+time);
        AnalyticsTracker.logEventLong(eventName, time);
    }

    public static void reportPurchaseInfo(Float price, String contentType, String contentId, String currency) {
        logDebug("统计SDK-上报购买信息："+price+",contentType:"+contentType+",contentId:"+contentId+",currency:"+currency);
    }

    public static void levelStart(String gameId) {
        logDebug("统计SDK-游戏等级开始");
    }

    public static void levelComplete(String group) {
        logDebug("统计SDK-游戏等级完成");
    }

    public static void levelFail(String InputEngine) {
        logDebug("统计SDK-游戏等级失败");
    }

    public static void initGameActivity(Activity act) {
        logDebug("统计SDK初始化(GameAct)");
    }

    public static void trackSimpleEvent(String eventId, int... filLevels) {
        HashMap<String, Object> params = new HashMap<>();
        trackEvent(eventId, params, filLevels);
    }

    public static void trackEvent(String eventId, HashMap<String, Object> params, int... filLevels) {
        boolean isAttribution = false;
        // An "att" entry is taken out of the caller's map and becomes the attribution flag,
        // default false, so it is never sent as a parameter.
        if (params != null && params.containsKey("att")) {
            isAttribution = ConfigValueParser.parseBoolean(params.get("att"), false);
            params.remove("att");
        }
        trackNewEvent(eventId, params, isAttribution, filLevels);
    }

    public static void pauseActivity(Activity activity) {
        logDebug("统计SDK-onPause");
    }

    public static void resumeActivity(Activity activity) {
        logDebug("统计SDK-onResume");
    }

    public static void pageStart(String pageName) {
        logDebug("统计SDK-页面开始");
    }

    public static void pageEnd(String pageName) {
        logDebug("统计SDK-页面结束");
    }

    public static void setDebugMode(boolean isDebug) {
        logDebug("设置Debug模式:" + isDebug);
    }

    public static void initApplication(Context ctx, ExecutorService executorService) {
        logDebug("统计SDK初始化(Application)");
        // Both trackers share the same Volley request queue and the caller's executor.
        AnalyticsTracker.init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue(), executorService);
        SequenceEventTracker.init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue(), executorService);
        // The delayReportStatistic ads constant is handed to AppsFlyerHelper at init.
        boolean isDelayRep = ConstantReader.getAdsContantValueBool("delayReportStatistic", false);
        AppsFlyerHelper.init(UserAppHelper.curApp(), isDelayRep);
        NDStatisticHelper.init(UserAppHelper.curApp());
        new OnlineTimeReporter().init(ctx);
    }

    public static void onBackground(Context context) {
        logDebug("统计SDK进入后台");
        AnalyticsTracker.getInstance().release();
        SequenceEventTracker.getInstance().release();
        HashMap<String, Object> params = new HashMap<>();
        // The last recorded event's parameters are merged into the top level of the app_background
        // map next to last_event; nothing is added if no event has been recorded yet.
        String lastEvent = StatisticFilter.getInstance().getLastEvent();
        HashMap<String, Object> lastEventParam = StatisticFilter.getInstance().getProperties();
        if (lastEvent != null) {
            params.put("last_event", lastEvent);
            if (lastEventParam != null) {
                params.putAll(lastEventParam);
            }
        }
        // Code 0 selects all platforms. app_background is in StatisticFilter's built-in list, so
        // it does not replace the last event it reports.
        trackEvent("app_background", params, 0);
        trackEventLabel(context, "app", "app_background");
        // The timestamp stored here is what onForeground reads back as background_duration.
        TimeRecorder.getInstance().record("app_background", System.currentTimeMillis());
        // 上报APM统计
        BuglyReporter.reportActiveEvent("app_background_apm", null);
    }

    public static void onForeground(Context context) {
        logDebug("统计SDK进入前台");
        // Optionally counts a return to the foreground as a retention day start, controlled by an
        // ads constant.
        if (ConstantReader.getAdsContantValueBool("onAppEnterForegroundReportDayStart", false)) {
            reportRetention(UserAppHelper.curApp());
        }
        Long backgroundDuration = TimeRecorder.getInstance().getElapsedTime("app_background");
        HashMap<String, Object> hashMap = new HashMap<>();
        // When TimeRecorder gives no elapsed time for the background key, the event is sent
        // without background_duration.
        if (backgroundDuration != null) {
            hashMap.put("background_duration", backgroundDuration);
            trackEvent("app_foreground", hashMap, 0);
        } else {
            trackSimpleEvent("app_foreground", 0);
        }
        trackEventLabel(context, "app", "app_foreground");
        // 上报APM统计
        BuglyReporter.reportActiveEvent("app_foreground_apm", null);
    }

    public static void reportUsageLevel(final int sec) {
        logDebug("统计SDK-App使用时长等级:" + sec);
        StatisticHelper.reportTimeLevel(sec);
        AppsFlyerHelper.reportOnlineTimeLevel(sec);
        ApplogHelper.getInstance().reportOnlineTime(sec);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("level", sec);
        // Attributed, but only to platforms 1 and 4; AppsFlyer receives the level through
        // reportOnlineTimeLevel above instead.
        trackNewEvent("app_run_level", hashMap, true, 1, 4);
    }

    public static void reportRetention(Context context) {
        logDebug("统计SDK-上报留存");

        StatisticHelper.reportDailyRetention(context);
        AppsFlyerHelper.reportNextDayRetention(context);
        ApplogHelper.getInstance().reportNextDayStart(context);
    }

    public static void trackNewEvent(String eventName, HashMap<String, Object> paramMap, boolean needAttribution, int... filLevels) {
        // A null map is replaced by an empty one through trackSimpleEvent, which drops any
        // attribution request.
        if (paramMap == null) {
            logDebug("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            trackSimpleEvent(eventName, filLevels);
            return;
        }
        // filterEvent has already written total_count into paramMap and updated the game context
        // before this decision; a rejected event still reaches AdsManagerHelper.onNewEvent.
        if (!StatisticFilter.getInstance().filterEvent(eventName, paramMap, filLevels)) {
            logDebug("统计SDK-新统计：" + eventName + " [SET FILTER], properties:" + paramMap.toString());
            AdsManagerHelper.getInstance().onNewEvent(eventName);
            return;
        }
        // A true result here also stops reporting: the event goes only to AdsManagerHelper.
        if (AdEventFilter.isAllowedEvent(eventName, paramMap)) {
            logDebug("统计SDK-新统计：AdShowEvent ：" + eventName + " [SET FILTER], properties:" + paramMap.toString());
            AdsManagerHelper.getInstance().onNewEvent(eventName);
            return;
        }
        AdsManagerHelper.getInstance().onNewEvent(eventName);

        // convertEvent may rename the event; everything below, including the start and game_start
        // checks and the platform calls, uses the new name.
        eventName = AdEventFilter.convertEvent(eventName, paramMap);
        if (TextUtils.equals("app_launch", eventName)) {
            // app_launch is logged through the non-removable logger, every other event through the
            // debug logger.
            logNoRemove("统计SDK-新统计：" + eventName + ", properties:" + paramMap.toString() + ". isAttribute:" + needAttribution);
        } else {
            logDebug("统计SDK-新统计：" + eventName + ", properties:" + paramMap.toString() + ". isAttribute:" + needAttribution);
        }

        if ("start".equals(eventName)) {
            try {
                JSONObject jsonObject = new JSONObject(paramMap);
                // getString throws when game_name is missing. The exception is caught, so
                // onEnterGame is skipped but reporting continues.
                String gameName = jsonObject.getString("game_name");
                Logger.LogD("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(eventName) || "game_continue".equals(eventName)) {
            try {
                JSONObject jsonObject = new JSONObject(paramMap);
                // mode_level is read as text, so an Integer 3 reaches AdsManagerHelper.modeLevel
                // as "3".
                String levelName = jsonObject.getString("mode_level");
                Logger.LogD("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + levelName);
                AdsManagerHelper.getInstance().modeLevel(eventName, levelName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The attribution platforms receive the event only when needAttribution is set and their
        // code is selected.
        if (needAttribution) {
            if (matchesFilter(3, filLevels)) {
                AppsFlyerHelper.logEventWithParams(eventName, paramMap);
            }
            if (matchesFilter(4, filLevels)) {
                FirebaseHelper.logEventMap(eventName, paramMap);
            }
        }
        if (matchesFilter(1, filLevels)) {
            NDStatisticHelper.reportEventFiltered(eventName, new Gson().toJson(paramMap));

            // If the online value is unavailable at this first call, the list stays empty for the
            // rest of the process.
            if (FLUSH_EVENTS == null) {
                FLUSH_EVENTS = new ArrayList<>();
                String fcStr = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("dbt_flush_events"), "");
                Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + fcStr);
                if (!TextUtils.isEmpty(fcStr)) {
                    // Full-width commas count as separators too, so "a，b, c" gives [a, b, c].
                    fcStr = fcStr.replace("，", ","); // 将中文的逗号替换为英文的
                    String[] fcArr = fcStr.split(",");
                    for (String s : fcArr) {
                        s = s.trim();
                        FLUSH_EVENTS.add(s);
                    }
                }
                Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + FLUSH_EVENTS.toString());
            }
            // The flush happens only after this event has been passed to NDStatisticHelper.
            if (FLUSH_EVENTS.contains(eventName)) {
                NDStatisticHelper.flushPending();
            }
        }
    }

    /**
     * Copies the top-level JSON fields into a map, with nested objects and arrays kept as org.json
     * values, and tracks it as trackEvent does. Any parse error is printed and the event is
     * dropped.
     */
    public static void trackEventJson(String eventId, String json, int... filLevels) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> paramMaps = new HashMap<>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                paramMaps.put(key, value);
            }
            trackEvent(eventId, paramMaps, filLevels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackDuration(Context context, String eventid, String label, int duration, int timeLevel) {
        logDebug("统计SDK-时长统计："+eventid+",label:"+label+",ms:"+timeLevel);
        AnalyticsTracker.logEventFull(eventid, label, duration, timeLevel);
    }

    public static void trackSequentialEvent(String label, String gameName) {
        logDebug("统计SDK-顺序事件："+label+",label:"+gameName);
        SequenceEventTracker.logEvent(label, gameName);
    }

    public static void trackPurchaseItem(String productId, int count, double price) {
        logDebug("统计SDK-购买道具:"+productId+", number:"+count+", price"+price);
    }

    protected static void logNoRemove(String info) {
        Logger.noRemoveLogD("COM-StatisticHelper", info);
    }

    protected static void logDebug(String info) {
        Logger.LogD("COM-StatisticHelper", info);
    }
}
