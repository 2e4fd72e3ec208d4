/*
 * Gives the activities and the game bridge one set of static entry points, most of which forward
 * to other helpers: RemoteConfigHelper for online parameters, StatisticHelper2 and FirebaseHelper
 * for events, AppLaunchTracker for launch counts, and MarketLauncher or intents for jumps. The
 * class keeps little state of its own: theAct, a debug int, a map of pending event start times,
 * and once-only flags in SharedPreferencesUtil. onNewEventDurationStart fills the map and the next
 * onNewEvent for the same id drains it, so the start must come first for a duration to be
 * attached.
 */
package com.common.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import app.appsflyer.BuglyReporter;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticHelper2;
import app.facade.FeedBackHelper;
import app.remoteconfig.RemoteConfigHelper;

import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.setting.SettingActivity;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import com.jh.configmanager.AdzConfigManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statics shared by the activities and the game bridge: online parameters (remote config), events
 * (StatisticHelper2), launcher counts, screen helpers and store, share and feedback jumps.
 * {@link #theAct} is the activity bound through {@link #init(Activity)} and the resume hook.
 */
public class BaseActivityHelper {
    private static final String TAG = "COM-BaseActivityHelper";
    /**
     * Preferences key that getInstallVersion and isInstallVersion read; this class reads the key
     * but never writes it.
     */
    private static final String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    /**
     * Prefixed to each once-only key; onEventOnlyOnce adds event id and label, so id "lv" with
     * label "1" is stored as event_once_lv_1.
     */
    private static final String SP_EVENT_ONCE_PREFIX = "event_once_";
    /**
     * Parameter name under which the measured milliseconds are added to an event by every
     * onNewEvent overload.
     */
    private static final String DURATION_KEY = "_duration_ms";
    /** Request code that MainActAppCompat reads back to mark the comment as done. */
    public static final int COMMENT_REQUEST_CODE = 119;

    /**
     * Last activity passed to init or onResume; onPause does not clear it, so it can still point
     * at an activity that has left the foreground.
     */
    public static Activity theAct;
    private static int appDebug = 0;
    /**
     * Event id to start time in ms. A ConcurrentHashMap, so starts and takes may come from any
     * thread.
     */
    private static final Map<String, Long> durationStarts = new ConcurrentHashMap<>();

    /**
     * Although it is an instance method, it sets the static theAct that every caller shares.
     */
    public void init(Activity act) {
        theAct = act;
    }

    /**
     * Resume hook: rebinds theAct to the resumed activity and reports the resume to
     * StatisticHelper2, while onPause only reports the pause.
     */
    public static void onResume(Activity act) {
        theAct = act;
        StatisticHelper2.resumeActivity(act);
    }

    public static void onPause(Activity act) {
        StatisticHelper2.pauseActivity(act);
    }

    // ----------------------------------------------------------------- online parameters

    public static String getOnlineConfigParams(String key) {
        return RemoteConfigHelper.getConfig(key);
    }

    /**
     * The context is not used, so the result is the same as getOnlineConfigParams(key).
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return RemoteConfigHelper.getConfig(key);
    }

    /**
     * The platform argument names where the game expects the value; the remote config client is the
     * one source of online parameters in the app.
     */
    public static String getOnlineConfigParams(String key, int platform) {
        return RemoteConfigHelper.getConfig(key);
    }

    /**
     * Empty unless the online parameters were issued for the running app version.
     */
    public static String getOnlineConfigParamsByAppVer(String key) {
        return RemoteConfigHelper.getVersionedConfig(UserAppHelper.curApp(), key);
    }

    // ----------------------------------------------------------------- events

    public static void onNewEvent(String eventId, int... platforms) {
        // takeDuration removes the pending start, so a duration is attached at most once per
        // start. E.g. a start at 1000 ms and this call at 1350 ms send trackEvent with
        // {_duration_ms: 350}. With no start pending, the event goes out as a simple event.
        Long duration = takeDuration(eventId);
        if (duration == null) {
            StatisticHelper2.trackSimpleEvent(eventId, platforms);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put(DURATION_KEY, duration);
            StatisticHelper2.trackEvent(eventId, params, platforms);
        }
    }

    public static void onNewEvent(String eventId, Map<String, ?> params, int... platforms) {
        // The caller's map is copied, so adding _duration_ms never changes it. A null map stays
        // null unless a duration has to be added.
        HashMap<String, Object> copy = params == null ? null : new HashMap<String, Object>(params);
        Long duration = takeDuration(eventId);
        if (duration != null) {
            // A duration with no params still needs a map to carry it.
            if (copy == null) {
                copy = new HashMap<>();
            }
            copy.put(DURATION_KEY, duration);
        }
        StatisticHelper2.trackEvent(eventId, copy, platforms);
    }

    public static void onNewEvent(String eventId, String jsonProperties) {
        // Null or empty JSON falls back to the one-argument overload, which still attaches a
        // pending duration.
        if (TextUtils.isEmpty(jsonProperties)) {
            onNewEvent(eventId);
            return;
        }
        // The start time is removed before the JSON is parsed, so on a JSONException the duration
        // is dropped and the text is sent unchanged.
        Long duration = takeDuration(eventId);
        if (duration != null) {
            try {
                // put adds or overwrites the key: {"lv":3} with 120 ms gains "_duration_ms":120.
                jsonProperties = new JSONObject(jsonProperties).put(DURATION_KEY, duration).toString();
            } catch (JSONException e) {
                Logger.LogE(TAG, "bad event properties: " + jsonProperties);
            }
        }
        StatisticHelper2.trackEventJson(eventId, jsonProperties);
    }

    public static void onNewEventOnlyOnce(String eventId) {
        if (markOnce(eventId)) {
            onNewEvent(eventId);
        }
    }

    /**
     * Uses the same once key as the one-argument overload, so whichever of the two runs first for
     * an id sends its event and the other never does.
     */
    public static void onNewEventOnlyOnce(String eventId, String jsonProperties) {
        if (markOnce(eventId)) {
            onNewEvent(eventId, jsonProperties);
        }
    }

    /**
     * Starts the clock of an event: its next onNewEvent carries the time since then as "_duration_ms".
     */
    public static void onNewEventDurationStart(String eventId) {
        // A second start before the event replaces the first, so the duration counts from the
        // latest start.
        durationStarts.put(eventId, System.currentTimeMillis());
    }

    /**
     * Null when no start is pending; otherwise the elapsed wall-clock ms. Removing the entry while
     * reading it makes each start pay out only once.
     */
    private static Long takeDuration(String eventId) {
        Long start = durationStarts.remove(eventId);
        return start == null ? null : System.currentTimeMillis() - start;
    }

    public static void onEvent(String eventId) {
        StatisticHelper2.trackEventName(UserAppHelper.curApp(), eventId);
    }

    public static void onEvent(String eventId, String label) {
        StatisticHelper2.trackEventLabel(UserAppHelper.curApp(), eventId, label);
    }

    public static void onEvent(String eventId, int count) {
        StatisticHelper2.trackCountEvent(UserAppHelper.curApp(), eventId, count);
    }

    /**
     * Label comes before eventId in this signature, but trackEventCount receives eventId first,
     * and it uses the given context instead of curApp().
     */
    public static void onEvent(Context context, String label, String eventId, int value) {
        StatisticHelper2.trackEventCount(context, eventId, label, value);
    }

    public static void onEventOnlyOnce(String eventId, String label) {
        // The once key joins id and label with "_", so each label counts separately: ("lv","1")
        // and ("lv","2") are two flags.
        if (markOnce(eventId + "_" + label)) {
            onEvent(eventId, label);
        }
    }

    public static void onEventOnlyOnce(String eventId, String label, int count) {
        if (markOnce(eventId + "_" + label)) {
            // Same once key as the two-argument overload, so both overloads share one flag per id
            // and label.
            StatisticHelper2.trackEventCount(UserAppHelper.curApp(), eventId, label, count);
        }
    }

    public static void onEventDuration(String eventId, int ms) {
        StatisticHelper2.trackDurationMs(UserAppHelper.curApp(), eventId, ms);
    }

    /**
     * Label comes first here too; the ms value goes through trackDuration with the label, not
     * through trackDurationMs.
     */
    public static void onEventDuration(String label, String eventId, int ms) {
        StatisticHelper2.trackDuration(UserAppHelper.curApp(), eventId, label, ms, 0);
    }

    public static void onEventOrder(String eventId, String label) {
        StatisticHelper2.trackSequentialEvent(eventId, label);
    }

    public static void onBuyItem(String itemId, int number, double price) {
        StatisticHelper2.trackPurchaseItem(itemId, number, price);
    }

    public static void onLevelStart(String levelId) {
        StatisticHelper2.levelStart(levelId);
    }

    public static void onLevelFinish(String levelId) {
        StatisticHelper2.levelComplete(levelId);
    }

    public static void onLevelFail(String levelId) {
        StatisticHelper2.levelFail(levelId);
    }

    public static void onPageStart(String pageName) {
        StatisticHelper2.pageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        StatisticHelper2.pageEnd(pageName);
    }

    /**
     * Logs Firebase's recommended earn_virtual_currency event with its virtual_currency_name and
     * value parameters; value goes in as an Integer.
     */
    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put("virtual_currency_name", currencyName);
        params.put("value", value);
        FirebaseHelper.logEventMap("earn_virtual_currency", params);
    }

    /**
     * Same parameter layout as the earn event, under spend_virtual_currency.
     */
    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put("virtual_currency_name", currencyName);
        params.put("value", value);
        FirebaseHelper.logEventMap("spend_virtual_currency", params);
    }

    /**
     * Character, level and score all go in as strings, exactly as the caller passes them.
     */
    public static void onEventFirebasePostScore(String character, String level, String score) {
        Map<String, Object> params = new HashMap<>();
        params.put("character", character);
        params.put("level", level);
        params.put("score", score);
        FirebaseHelper.logEventMap("post_score", params);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_type", contentType);
        params.put("item_id", itemId);
        FirebaseHelper.logEventMap("select_content", params);
    }

    public static void onEventFirebaseShare(String method, String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("item_id", itemId);
        FirebaseHelper.logEventMap("share", params);
    }

    public static void onEventFirebaseTutorialBegin(String tutorialId) {
        Map<String, Object> params = new HashMap<>();
        // The tutorial id is stored under the key "game".
        params.put("game", tutorialId);
        FirebaseHelper.logEventMap("tutorial_begin", params);
    }

    public static void onEventFirebaseTutorialComplete(String tutorialId) {
        Map<String, Object> params = new HashMap<>();
        params.put("game", tutorialId);
        FirebaseHelper.logEventMap("tutorial_complete", params);
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Map<String, Object> params = new HashMap<>();
        params.put("achievement_id", achievementId);
        FirebaseHelper.logEventMap("unlock_achievement", params);
    }

    public static void reportError(Context context, String message) {
        // The context is unused. The message is wrapped in a new Throwable, so the reported stack
        // trace is the one at this call.
        BuglyReporter.reportCatchedException(new Throwable(message));
    }

    /**
     * True the first time for a key; the key is then stored so that later calls get false.
     */
    private static boolean markOnce(String key) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        if (prefs.getBoolean(SP_EVENT_ONCE_PREFIX + key, false)) {
            return false;
        }
        // The flag is written before the caller sends anything, so the key counts as used whatever
        // happens to the event afterwards.
        prefs.setBoolean(SP_EVENT_ONCE_PREFIX + key, true);
        return true;
    }

    // ----------------------------------------------------------------- launcher counts

    public static int getUserLauncherCount() {
        return AppLaunchTracker.getInstance().getStartCount();
    }

    public static boolean isFirstLuncherInLife() {
        return AppLaunchTracker.getInstance().isFirstLuncherInLife();
    }

    public static boolean isFirstLuncherEveryDay() {
        return AppLaunchTracker.getInstance().isFirstLuncherEveryDay();
    }

    public static int getLauncherDays(Context context) {
        return AppLaunchTracker.getInstance().getLaunchDays(context);
    }

    /**
     * The version name recorded at the first start, or the current one when none was recorded.
     */
    public static String getInstallVersion(Context context) {
        // An empty default means nothing was recorded; then the running version name stands in, so
        // a fresh install reports its current version.
        String version = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, "");
        return TextUtils.isEmpty(version) ? UserApp.getVersionName(context) : version;
    }

    public static boolean isInstallVersion(Context context) {
        String install = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, "");
        // False when nothing was recorded, unlike getInstallVersion, which falls back. True only
        // when the recorded name equals the running one, e.g. both 1.2.0.
        return !TextUtils.isEmpty(install) && install.equals(UserApp.getVersionName(context));
    }

    // ----------------------------------------------------------------- app state

    /**
     * The game's first scene is loaded: the game activity drops its welcome background.
     */
    public static void setAppLoadingComplate() {
        Logger.LogD(TAG, "app loading complete");
        // Only a game template that is a MainGameAct has a welcome background; any other template,
        // or null, fails instanceof and is skipped.
        ActTemplate gameTemplate = ActManager.getInstance().getGameTemplate();
        if (gameTemplate instanceof MainGameAct) {
            final MainGameAct gameAct = (MainGameAct) gameTemplate;
            // Removing the background changes views, which Android allows only on the UI thread,
            // so the work is posted there whatever thread calls this.
            gameAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAct.removeWeclomeBg();
                }
            });
        }
    }

    public static int getAppDebugStatic() {
        return appDebug;
    }

    public static void setAppDebugStatic(int debug) {
        appDebug = debug;
    }

    public static String getGlobeIntent() {
        return UserApp.getGlobeIntent();
    }

    public static void setGlobeIntent(String intent) {
        UserApp.setGlobeIntent(intent);
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.setGlobeIntent(intent);
    }

    public static String getAdzConfigAppId() {
        return AdzConfigManager.getAdzConfigAppId(UserAppHelper.curApp());
    }

    /**
     * Ads AB testing is a build constant, off unless the build sets it.
     */
    public static boolean isAdsABTest() {
        return ConstantReader.getAdsContantValueBool("AdsABTest", false);
    }

    /**
     * The app keeps no backup domains, so the game's own backup URL stands.
     */
    public static String getBackupUrlStatic(String backupUrl) {
        return backupUrl;
    }

    /**
     * Kills the app's other processes; the caller ends its own.
     */
    public static void onKillProcess(Context context) {
        // If there is no ActivityManager or no process list, there is nothing to kill and the
        // method simply returns.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Leaves out its own pid, so the calling process survives, and limits the loop to
            // processes sharing the app's uid.
            if (info.pid != myPid && info.uid == android.os.Process.myUid()) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }

    // ----------------------------------------------------------------- screen

    public static int getScreenWidth(Context context) {
        // Pixel size from the current display metrics, which follow the current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it
        // is absent, which yields 0 here.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideVirtualNavigation(Activity act) {
        if (act == null || act.getWindow() == null) {
            return;
        }
        // Hides the navigation bar. IMMERSIVE_STICKY lets a swipe show it briefly before it hides
        // again. LAYOUT_HIDE_NAVIGATION lays out content as if the bar were gone, so the content
        // does not move when the bar reappears.
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void hideKeyboard(View view) {
        // The window token of the given view chooses which window's soft keyboard is closed; a
        // missing input manager is skipped.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dark status bar text for a non-zero color, light text for 0.
     */
    public static void setStatusBarFontColor(Activity act, int color) {
        if (act == null || act.getWindow() == null) {
            return;
        }
        View decor = act.getWindow().getDecorView();
        // From API level R the insets controller is used; below R, or when the decor has no
        // controller, the system UI visibility flags are used instead. A non-zero color sets
        // APPEARANCE_LIGHT_STATUS_BARS, which draws dark icons; the mask argument limits the
        // change to that one bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && decor.getWindowInsetsController() != null) {
            decor.getWindowInsetsController().setSystemBarsAppearance(color != 0 ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            int flags = decor.getSystemUiVisibility();
            // Sets or clears only the light status bar bit and keeps the other visibility flags,
            // such as a hidden navigation bar.
            flags = color != 0 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static Drawable getAssetImage(Context context, String fileName) {
        // try-with-resources closes the stream after BitmapDrawable has decoded it; a missing or
        // unreadable asset is logged and gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new BitmapDrawable(context.getResources(), in);
        } catch (Exception e) {
            Logger.LogE(TAG, "asset image missing: " + fileName);
            return null;
        }
    }

    // ----------------------------------------------------------------- jumps

    public static void openUrlOnMainThread(Activity act, String url) {
        // Starts an ACTION_VIEW intent on the caller's thread; if no app can open the URL,
        // startIntent logs it rather than throwing.
        startIntent(act, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean gotoMaket(Context context, String pkgName, String marketPkgName) {
        return MarketLauncher.openMarket(context, pkgName, marketPkgName);
    }

    public static boolean showComment(Activity act) {
        return MarketLauncher.openMarketForCurrentApp(act);
    }

    /**
     * Opens the app's store page for a result with {@link #COMMENT_REQUEST_CODE}.
     */
    public static void showCommentForResult(Activity act) {
        // The market: URI needs a store app to handle it; without one, startActivityForResult
        // throws and the error is logged, so the caller never gets a result.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        try {
            act.startActivityForResult(intent, COMMENT_REQUEST_CODE);
        } catch (Exception e) {
            Logger.LogE(TAG, "no market: " + e);
        }
    }

    public static void showFeedback(Context context) {
        FeedBackHelper.showFeedback(context);
    }

    public static void showPreferences(Activity act) {
        SettingActivity.start(null);
    }

    public static void copyMsgToClipboard(Context context, String text) {
        // A missing clipboard service is skipped quietly; "text" is only the clip's label.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void shareAppBySys(Context context, String title, String summary, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the summary and the url joined by one space: "Try it" and u become "Try it
        // u".
        intent.putExtra(Intent.EXTRA_TEXT, summary + " " + url);
        // Wrapped in a chooser that uses the title, so the user picks the target app each time.
        startIntent(context, Intent.createChooser(intent, title));
    }

    private static void startIntent(Context context, Intent intent) {
        // A non-activity context has no task of its own, and starting an activity from it without
        // FLAG_ACTIVITY_NEW_TASK throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure, such as no app for the intent, is logged and dropped; callers get no
        // result.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.LogE(TAG, "cannot start " + intent + ": " + e);
        }
    }

    public static void shareImageBySys(Context context, String title, String summary, String url, String imgFileName) {
        File file = new File(imgFileName);
        // With no file at the path, it falls back to a text-only share with the same title,
        // summary and url.
        if (!file.exists()) {
            shareAppBySys(context, title, summary, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, summary + " " + url);
        // The URI from UserApp.getFileUri goes in EXTRA_STREAM, and FLAG_GRANT_READ_URI_PERMISSION
        // lets the receiving app read it.
        intent.putExtra(Intent.EXTRA_STREAM, UserApp.getFileUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startIntent(context, Intent.createChooser(intent, title));
    }
}
