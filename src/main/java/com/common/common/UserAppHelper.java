/*
 * Keeps process-wide app state behind a lazily created singleton plus static fields: the
 * Application from init, the main activity, a restored flag, and a map from launcher task to done
 * flag. App type and debug mode live in ChannelConfig and are read and written through the static
 * methods here. doAppExit sets the exited flag, drops the main activity and clears the tasks;
 * onAppStart, or any onResume, clears the flag again. saveAppInfo and restoreAppInfo copy type and
 * debug mode to a private preferences file and back. Most other statics forward to UserApp,
 * Logger, ActivityLifecycleUtils or WorkManager.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.Logger;
import com.common.common.workmanager.WorkManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Holds the app-wide state that the activities and helpers share: the main activity, the app type,
 * the debug flag, the exit state, the saved app info and the launcher tasks that must finish. The
 * device, channel and version getters forward to UserApp.
 */
public class UserAppHelper {
    private static final String TAG = "COM-UserAppHelper";
    private static final String APP_INFO_PREFS = "app_info";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    /** Device id cached by DevicesUtils. */
    public static String g_dbt_devceid;

    private static UserAppHelper instance;
    /**
     * Static, so it can be read without getInstance and does not depend on which instance set it.
     */
    private static boolean appExited = false;

    private Application app;
    /**
     * Any Context; isGameActivityActive compares it by reference with the top activity.
     */
    private Context mainAct;
    /**
     * True only after restoreAppInfo found saved info; clearSaveAppInfo resets it.
     */
    private boolean restored = false;
    /** Launcher task name to finished. */
    private final Map<String, Boolean> launcherTasks = new ConcurrentHashMap<>();

    /**
     * synchronized makes sure the instance is created only once, even when several threads race on
     * first use.
     */
    public static synchronized UserAppHelper getInstance() {
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    public void init(Application app) {
        this.app = app;
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public Context getMainAct() {
        return mainAct;
    }

    public void setMainAct(Context mainAct) {
        this.mainAct = mainAct;
    }

    public boolean isGameApp() {
        return curApp().isGameApp();
    }

    /**
     * True while the main activity is the top activity and the app is in the foreground.
     */
    public boolean isGameActivityActive() {
        // A null mainAct returns false at once; otherwise == holds only when mainAct is the very
        // object on top.
        return mainAct != null && !isBackground() && getTopAct() == mainAct;
    }

    public void onAppStart() {
        appExited = false;
    }

    /**
     * An activity that resumes has the app running again, after a doAppExit too.
     */
    public void onResume(Activity act) {
        onAppStart();
    }

    /**
     * Clearing the tasks makes checkAllTaskComplate return true until new tasks are registered.
     */
    public void doAppExit() {
        LogD(TAG, "app exit");
        appExited = true;
        mainAct = null;
        launcherTasks.clear();
    }

    public static boolean isAppExited() {
        return appExited;
    }

    /**
     * Nothing in the tree registers a permission callback, so the end of the permission flow has
     * nothing more to hand on here.
     */
    public void doPermissionCallback() {
        LogD(TAG, "permission flow done");
    }

    public void registerLauncherTask(String key, boolean finished) {
        launcherTasks.put(key, finished);
    }

    public void notifyComplateLauncherTask(String key, boolean finished) {
        // Stores true for the key whatever the finished argument says; an unregistered key is
        // added as finished.
        launcherTasks.put(key, true);
    }

    public boolean checkAllTaskComplate() {
        // True when no task is still false, so an empty map counts as all done. E.g. {a:true,
        // b:false} gives false until b is marked.
        return !launcherTasks.containsValue(false);
    }

    /**
     * App type and debug flag outlive a re-created activity in the preferences.
     */
    public void saveAppInfo() {
        getAppInfoPrefs().edit()
                .putString(KEY_APP_TYPE, getAppType())
                .putBoolean(KEY_DEBUG_MODE, isDebugVersion())
                .apply();
    }

    public void restoreAppInfo() {
        SharedPreferences prefs = getAppInfoPrefs();
        // No saved type means nothing was saved, so the current state stays and restored stays
        // false.
        if (!prefs.contains(KEY_APP_TYPE)) {
            return;
        }
        String type = prefs.getString(KEY_APP_TYPE, getAppType());
        // The saved name is matched against the five known types; an unknown name leaves the type
        // as it is, but debug mode is still restored and restored is still set.
        for (AppType appType : new AppType[]{AppType.SDK, AppType.APP, AppType.C_GAME_APP, AppType.U3D_GAME_APP, AppType.JS_GAME_APP}) {
            if (appType.name.equals(type)) {
                setAppType(appType);
            }
        }
        // setDebugMode also switches Logger.showLog, so restoring changes log output as well.
        setDebugMode(prefs.getBoolean(KEY_DEBUG_MODE, isDebugVersion()));
        restored = true;
    }

    public void clearSaveAppInfo() {
        getAppInfoPrefs().edit().clear().apply();
        restored = false;
    }

    public boolean isRestored() {
        return restored;
    }

    private SharedPreferences getAppInfoPrefs() {
        // Before init there is no Application, so curApp() serves as the Context for the
        // preferences.
        Context context = app != null ? app : curApp();
        return context.getSharedPreferences(APP_INFO_PREFS, Context.MODE_PRIVATE);
    }

    public static String getAppType() {
        return ChannelConfig.appType.name;
    }

    public static void setAppType(AppType appType) {
        ChannelConfig.appType = appType;
    }

    public static boolean isDebugVersion() {
        return ChannelConfig.debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        ChannelConfig.debugMode = debugMode;
        // Log output is switched together with debug mode on every change.
        Logger.showLog = debugMode;
    }

    public static boolean isShowLog() {
        return Logger.isShowLog();
    }

    public static void LogD(String msg) {
        Logger.LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    public static void LogE(String msg) {
        Logger.LogE(TAG, msg);
    }

    /**
     * Called with the stack of an uncaught exception just before the process is killed.
     */
    public static void onAppError(String info) {
        Logger.PublicLogD(TAG, "app error: " + info);
    }

    public static Activity getTopAct() {
        return ActivityLifecycleUtils.getInstance(curApp()).getTopActivity();
    }

    public static List<Activity> getActivitiesList() {
        return ActivityLifecycleUtils.getInstance(curApp()).getActivities();
    }

    public static boolean isBackground() {
        return UserApp.isBackground();
    }

    public static ExecutorService getThreadPool() {
        return WorkManager.getIoPool();
    }

    public static boolean isHWPPS() {
        // Exact, case-sensitive comparison with the channel name; a null channel gives false.
        return "hwpps".equals(getAppChannelStatic());
    }

    public static String getUmengAppKey() {
        return curApp().getUmengAppKey();
    }

    public static String getUmengChannel() {
        return curApp().getUmengChannel();
    }

    public static String getAppChannel() {
        return UserApp.getAppChannelStatic();
    }

    public static String getAppChannelStatic() {
        return UserApp.getAppChannelStatic();
    }

    public static String getAppPkgName(Context context) {
        return UserApp.getAppPkgName(context);
    }

    public static String getAppVerType() {
        return UserApp.getAppVerType();
    }

    public static String getVersionName(Context context) {
        return UserApp.getVersionName(context);
    }

    public static long getFirstInstallTime() {
        return UserApp.getFirstInstallTime();
    }

    public static String getOsCountryCode(Context context) {
        return UserApp.getOsCountryCode(context);
    }

    public static String getOsTimeZone(Context context) {
        return UserApp.getOsTimeZone(context);
    }

    public static String getLocalMacAddress(Context context) {
        return UserApp.getLocalMacAddress(context);
    }

    public static String getDeviceId(boolean debugMode) {
        return UserApp.getDeviceId(debugMode);
    }

    public static String getMode() {
        return UserApp.getMode();
    }

    public static void showToast(Context context, String msg) {
        UserApp.showToast(context, msg);
    }

    public static void showToastLong(Context context, String msg) {
        UserApp.showToastLong(context, msg);
    }

    public static void showToastInThread(Context context, String msg, boolean longTime) {
        UserApp.showToastInThread(context, msg, longTime);
    }
}
