/*
 * Serves as the process-wide Application for the game: onCreate sets the shared app context, debug
 * flag and app id, starts crash reporting, stops early if required package splits are missing, and
 * otherwise installs platform fixes and starts the launch task flow. Activities then drive three
 * start-up stages, onAppStart, onAppResume and onAppInGame; static flags make the guarded work of
 * each run only on its first call in a process. Most other methods are deprecated static or
 * instance pass-throughs to helper singletons for channels, device data, preferences, toasts and
 * global params. A static user property map is shared by every instance; it is seeded with
 * defaults, merged from and written back to the USER_INFO store. The navigation helpers start
 * activities through null-checking wrappers and pick the transition animation.
 */
package com.common.common;

import BMGame.GameKillerApp;

import app.appsflyer.BuglyReporter;
import app.bugfix.ToastBadTokenFix;
import app.bugfix.WebViewDirFix;
import app.online.OnlineTimeAgent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.common.UserAppEnv;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.store.CMStore;
import com.common.common.store.UserInfoStore;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.TaskFlowLauncher;
import com.common.common.utils.AppInstallInfo;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.AesCipher;
import com.common.common.utils.DataConverter;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.DialogHelper;
import com.common.common.utils.FileProviderUtils;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.GlobalParams;
import com.common.common.utils.Logger;
import app.device.util.ProcessUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TrackerStarter;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.TimeRecorder;
import com.common.game.GameActHelper;
import com.wedobest.dl.R;

import app.route.facade.PackageCompleteCheckHelper;
import app.route.facade.TaskHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class UserApp extends GameKillerApp {

	public static final String TAG = "COM-UserApp";
	/**
	 * Used both as the TimeRecorder key whose elapsed time eventLaunch reads and as the name of
	 * the event it reports, so both sides must agree on this value.
	 */
	public static String APP_LAUNCH="app_launch";

	/**
	 * Stays null until getAppKey parses a key; once it holds a non-empty value, getAppKey returns
	 * it without reading the asset again.
	 */
	private static String appKeyCache = null;

	protected boolean isGameApp = true;
	/**
	 * Static, so one value is shared by all instances; setAppParams replaces it.
	 */
	protected static SharedPreferences app_params;

	public static void setAppParams(SharedPreferences params)
    {
        app_params=params;
	}

	/**
	 * Each of these three flags starts false and is set to true on the first call of onAppStart,
	 * onAppResume or onAppInGame; nothing in this class sets them back.
	 */
	protected static boolean appStarted = false;
	protected static boolean appResumed = false;
	protected static boolean appGamed = false;
	/**
	 * Shared by every instance. updateUserInfo only overwrites keys already present, so
	 * initDefUserProps or restoreUserInfo must fill the key set first.
	 */
	protected static Map<String, Object> userProps =new HashMap<>();
	/**
	 * isDebugVersion returns the negation, so with the default true the app reports a non-debug
	 * build.
	 */
	protected static boolean IS_PRO_MODE = true; // 是否线上模式

	static final String SERVER_URL_PARAM = "SERVER_URL";

	public UserApp() {
		super(0);
	}

	@Deprecated
	public static void LogD(String msg) {
		Logger.LogD(TAG, msg);
	}

	@Deprecated
	public static void LogD(String tag, String msg) {
		Logger.LogD(tag, msg);
	}

	@Deprecated
	public static void LogE(String msg) {
		Logger.LogE(TAG, msg);
	}

	@Deprecated
	public static void LogE(String tag, String msg) {
		Logger.LogE(tag, msg);
	}

	@Deprecated
	public static void LogI(String msg) {
		Logger.LogI(TAG, msg);
	}

	@Deprecated
	public static void LogI(String tag, String msg) {
		Logger.LogI(tag, msg);
	}

	@Deprecated
	public static boolean isShowLog() {
		return Logger.isShowLog();
	}

	public static UserApp curApp() {
		return curApp(null);
	}

	// 使用示例：
	// UserApp.curApp(getApplicationContext())
	public static UserApp curApp(Context context) {
		// The instance comes from the environment's jniCall with selector "0"; a returned object
		// of another type makes the cast throw ClassCastException.
		return (UserApp) UserAppEnv.getAppEnv().jniCall("0", context);
	}

	public void setShowGDPRSuccess(boolean showGDPRSuccess) {
		CommonUtil.setShowGDPRSuccess(showGDPRSuccess);
	}

	/**
	 * Does nothing here; a subclass can override it.
	 */
	public void initLimitationAfterGDPR() {

	}

	public boolean getShowGDPRSuccess() {
		return CommonUtil.getShowGDPRSuccess();
	}

	public static String getDataVersion() {
		return "1";
	}

	/**
	 * synchronized so two callers cannot run the launch tasks at the same time; it points
	 * UserAppEnv.appContext at this instance again before TaskHelper runs.
	 */
	public synchronized void initApp() {
		Log.d(TAG, "app init...");

		UserAppEnv.appContext = this;

		TaskHelper.executeLaunch();
		LogD("app init end");
	}

	@Deprecated
	public static void initGlobalParams() {
		GlobalParams.getInstance().initGlobalParams();
	}

	public static void initServerURL(final Context context) {
		UserAppHelper.isDebugVersion();
	}

	@Override
	protected void attachBaseContext(Context base) {
		Log.d(TAG, "attachBaseContext");
		// MultiDex.install needs the base context that super.attachBaseContext sets, and must run
		// before classes from secondary dex files are loaded.
		super.attachBaseContext(base);
		MultiDex.install(this);

		// Starts tracking here, the earliest app callback, before onCreate.
		TrackerStarter.startTrack();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "app create");

		// Set first so the helpers initialised below can reach the application through UserAppEnv.
		UserAppEnv.appContext = this;

		// Derived from IS_PRO_MODE: with the default true, debugMode is false.
		ChannelConfig.debugMode = isDebugVersion();
		AppIdUtils.setAppId(this,
					AppIdUtils.getInstance().getUmengAppKey());
		UserAppHelper.getInstance().init(this);

		// Crash reporting starts before the package check so the missing-split report in
		// checkPackageComplete can be delivered.
		UserAppEnv.initStaticLibrary(this);
		/*
		 * initialize Bugly
		 */
		initBugly(this);

		// When required splits are missing, onCreate returns here and the exception handler,
		// fixes, signature check and all launch tasks are skipped.
		if (!checkPackageComplete()) {
			return;
		}
		AppExceptionHandler.getInstance().init(this);

		WebViewDirFix.fixWebViewDirs(this);
		ToastBadTokenFix.hookToast();
		GameActHelper.checkAndSaveFirstInstallVersion(this);

		signCheck();

		// Both task runners are started: TaskHelper's launch tasks first, then TaskFlowLauncher's
		// launch flow.
		TaskHelper.executeLaunch();
		TaskFlowLauncher.startLaunchTasks(this);
	}


	private void signCheck()
	{
		// Runs only in the main process, whose name equals the package name; other processes of
		// the app skip the check and the channel log.
		if (getPackageName().equals(ProcessUtils.getProcessName(this))) {
			// 通过 jniCall 执行签名校验
			UserAppEnv.getAppEnv().jniCall("1", "1");
			Logger.LogD(TAG,
					"渠道：" + ChannelUtil.getInstance().resolveChannel() + ",游戏渠道ID:"
							+ ChannelUtil.getInstance().getChannelId()
							+ ",广告渠道ID:"
							+ ChannelUtil.getInstance().getAdChannelId());
		}
	}
	/**
	 * Starts TaskFlowLauncher's agree tasks and returns true in every case.
	 */
	public boolean initAfterPrivacy()
	{
		TaskFlowLauncher.startAgreeTasks(this);
		return true;
	}

	@Override
	public void onLowMemory() {
		Logger.LogD(TAG, "mem low");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Logger.LogD(TAG, "app term");
		// doAppExit runs before super.onTerminate so helper cleanup happens while the application
		// is still alive.
		doAppExit();
		super.onTerminate();
	}

	public void onAppStart()
    {
		// After UserAppHelper reports that the app has exited, initApp runs the launch tasks
		// again in the same process.
		if (UserAppHelper.isAppExited())
		{
			initApp();
		}

        // Debug mode is pushed to UserAppHelper only on the first call; the helper's own
        // onAppStart below runs on every call.
        if (!appStarted) {
            Logger.LogD(UserApp.TAG, "app on start...");
            appStarted = true;
            UserAppHelper.setDebugMode(UserAppHelper.isDebugVersion());

			Logger.LogD(UserApp.TAG, "app started...");
        }
        UserAppHelper.getInstance().onAppStart();
    }

    public void onAppResume()
    {
        // Resume tasks run once per process; later resumes only return.
        if (!appResumed)
		{
			appResumed = true;

			Logger.LogD(UserApp.TAG, "app on start activity resume start...");

			TaskHelper.executeResume();

			Logger.LogD(UserApp.TAG, "app on start activity resume end...");
		}
    }

    public void onAppInGame()
    {
		Logger.LogD(UserApp.TAG, "app on game...");
		// The log above prints on each call, but the launch event and the game tasks are sent only
		// on the first.
		if (!appGamed)
		{
			appGamed = true;

			Logger.LogD(UserApp.TAG, "game start...");
			// The launch event is reported before the game tasks start.
			eventLaunch();
			TaskHelper.executeGame();

			Logger.LogD(UserApp.TAG, "game end...");
		}
    }

	public void finishApp() {
		// Helper cleanup runs first because System.exit(0) does not return.
		doAppExit();
		System.exit(0);
	}

	private void eventLaunch(){
		// For example, if the APP_LAUNCH timer was started 3200 ms earlier, the event carries type
		// "first_scene" and _duration_ms 3200.
		Long durtime = TimeRecorder.getInstance().getElapsedTime(APP_LAUNCH);
		HashMap<String,Object> eventParams=new HashMap<>();
		eventParams.put("type","first_scene");
		eventParams.put("_duration_ms",durtime);
		BaseActivityHelper.onNewEvent(APP_LAUNCH,eventParams,new int[]{1});
	}

	public void exitApp() {
		// Saves the online time of this session before the app finishes.
		OnlineTimeAgent.getInstance().stopTiming();

		// With a main activity present only that activity is finished and doAppExit is not called
		// here; without one, the exit cleanup runs directly.
		if (UserAppHelper.getInstance().getMainAct() != null) {
			((Activity) UserAppHelper.getInstance().getMainAct()).finish();
		} else {
			curApp().doAppExit();
		}
	}

	@Deprecated
	public void openApp(String pkgName) {
		CommonUtil.doOpenApp(UserApp.curApp(), pkgName);
	}

	@Deprecated
	public boolean doOpenApp(String pkgName) {
		return CommonUtil.doOpenApp(UserApp.curApp(), pkgName);
	}

	public void doAppExit() {
		UserAppHelper.getInstance().doAppExit();

	}

	@Deprecated
	public void findPassword(Context context) {
	}

	public String getUmengAppKey() {
		return AppIdUtils.getInstance().getUmengAppKey();
	}

	@Deprecated
	public String getUmengChannel() {
		return ChannelUtil.getInstance().getChannelName();
	}


	@Deprecated
	public String getAppChannel() {

		return ChannelUtil.getInstance().resolveChannel();
	}

	@Deprecated
	public int getAppChannelId() {
		return ChannelUtil.getInstance().getChannelId();
	}

	@Deprecated
	public String getChannelFlag() {
		return ChannelUtil.getInstance().getFlag();
	}

	@Deprecated
	public String getChannelLocal() {
		return ChannelUtil.getInstance().getRegion();
	}

	@Deprecated
	public int getAdChannelId() {
		return ChannelUtil.getInstance().getAdChannelId();
	}

	@Deprecated
	public void registerAppForeBackground(
			AppLifecycleListener appLifecycleListener) {
		ActivityLifecycleUtils.getInstance(UserApp.curApp())
				.addListener(appLifecycleListener);
	}

	@Deprecated
	public int getLastGoBackDu() {
		return ActivityLifecycleUtils.getInstance(UserApp.curApp())
				.getBackgroundDuration();
	}

	/**
	 * Static, so it resolves the application through curApp() before asking the lifecycle tracker.
	 */
	public static boolean isBackground() {
		return ActivityLifecycleUtils.getInstance(UserApp.curApp()).isInBackground();
	}

	@Deprecated
	public boolean checkAllTaskComplate() {
		return UserAppHelper.getInstance().checkAllTaskComplate();
	}

	@Deprecated
	public void notifyComplateLauncherTask(String key, boolean finished) {
		UserAppHelper.getInstance().notifyComplateLauncherTask(key, finished);
	}

	@Deprecated
	public void registerLauncherTask(String key, boolean finished) {
		UserAppHelper.getInstance().registerLauncherTask(key, finished);
	}

	public Context getMainAct() {
		return UserAppHelper.getInstance().getMainAct();
	}

	@Deprecated
	public static Activity getTopAct() {
		return UserAppHelper.getTopAct();
	}

	@Deprecated
	public static List<Activity> getActivitiesList() {
		return UserAppHelper.getActivitiesList();
	}

	public static void killProcess() {
		// Ends the process with exit status 0.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Deprecated
	public static String getSharePrefParamValue(Context context, String key,
			String defValue) {
		return SharedPreferencesUtil.getInstance().getString(context, key,
				defValue);
	}

	@Deprecated
	public String getSharePrefParamValue(String key, String defValue) {
		return SharedPreferencesUtil.getInstance().getString(
				UserApp.curApp(), key, defValue);
	}

	@Deprecated
	public int getSharePrefParamIntValue(String key, int defValue) {
		return SharedPreferencesUtil.getInstance().getInt(UserApp.curApp(),
                key, defValue);
	}

	@Deprecated
	public boolean getSharePrefParamBooleanValue(String key, boolean defValue) {
		return SharedPreferencesUtil.getInstance().getBoolean(
				UserApp.curApp(), key, defValue);
	}

	@Deprecated
	public static void setSharePrefParamValue(Context context, String key,
			String value) {
		SharedPreferencesUtil.getInstance().setString(context, key, value);
	}

	@Deprecated
	public void setSharePrefParamValue(String key, String value) {
		SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), key, value);
	}

	@Deprecated
	public void setSharePrefParamIntValue(String key, int value) {
		SharedPreferencesUtil.getInstance().setInt(UserApp.curApp(), key, value);
	}

	@Deprecated
	public void setSharePrefParamBooleanValue(String key, boolean value) {
		SharedPreferencesUtil.getInstance().setBoolean(UserApp.curApp(), key, value);
	}

	@Deprecated
	public static Uri getFileUri(Context context, File file) {
		return FileProviderUtils.getFileUri(context, file);
	}

	@Deprecated
	public static String getDBTFileProviderAuthorities(Context context) {
		return FileProviderUtils.getFileProviderAuthorities(context);
	}

	@Deprecated
	public static void showToast(String msg) {
		ToastUtils.getInstance().showShortToastForApp(msg);
	}

	@Deprecated
	public static void showToast(Context context, String msg) {
		ToastUtils.getInstance().showShortToast(context, msg);
	}

	@Deprecated
	public static void showToastLong(String msg) {
		ToastUtils.getInstance().showToast(UserApp.curApp(), msg, true);
	}

	@Deprecated
	public static void showToastLong(Context context, String msg) {
		ToastUtils.getInstance().showLongToast(context, msg);
	}

	@Deprecated
	public static void showToast(Context context, String msg, int width) {
		ToastUtils.getInstance().showToastWithDuration(context, msg, width);
	}

	@Deprecated
	public static void showToastEx(Context context, String msg, boolean longTime) {
		ToastUtils.getInstance().showToast(context, msg, longTime);
	}

	@Deprecated
	public static void showToastInThread(final Context context,
			final String msg, final boolean longTime) {
		ToastUtils.getInstance().showToastOnUiThread(context, msg, longTime);
	}

	@Deprecated
	public static void showMessage(Context context, String msg, String title) {
		DialogHelper.getInstance().showMessage(context, msg, title);
	}

	@Deprecated
	public static void showMessage2(Context context, String msg, String title,
			String okText,
			final DialogInterface.OnClickListener objListener1,
			final DialogInterface.OnClickListener objListener2) {
		DialogHelper.getInstance().showMessage2(context, msg, title, okText, objListener1, objListener2);
	}

	@Deprecated
	public static void setLastVer(Context context) {
		AppVersionHelper.getInstance().saveLastUseVersion(context);
	}

	@Deprecated
	public static boolean isFirstStartVer(Context context) {

		return CommonUtil.isFirstStartVer(context);
	}

	@Deprecated
	public ExecutorService getThreadPool() {

		return UserAppHelper.getThreadPool();
	}

	@Deprecated
	public static String getAndroidValueStatic(String name) {
		return curApp().getAndroidValue(name);
	}

	@Deprecated
	public String getAndroidValue(String name) {
		return CommonUtil.getAndroidValue(name);
	}

	@Deprecated
	public boolean isRestored() {
		return UserAppHelper.getInstance().isRestored();
	}

	@Deprecated
	public void saveAppInfo() {
		UserAppHelper.getInstance().saveAppInfo();
	}

	@Deprecated
	public void restoreAppInfo() {
		UserAppHelper.getInstance().restoreAppInfo();
	}

	/**
	 * Writes every entry of userProps to the USER_INFO store as a string. Keys that exist in the
	 * store but not in the map are left as they are.
	 */
	public void saveUserInfo() {
		UserInfoStore ust = CMStore.getStore("USER_INFO");
		for (String dKey : userProps.keySet()) {
			String _val=DataConverter.ObjectToString(userProps.get(dKey));
			// A value converted to null is stored as an empty string, so the store never receives
			// null.
			if(_val==null)
				_val="";
			ust.putString(dKey,_val);
		}
	}

	/**
	 * Reads every key of the USER_INFO store as a string, defaulting to "", and merges the result
	 * into userProps.
	 */
	public void restoreUserInfo() {

		UserInfoStore ust = CMStore.getStore("USER_INFO");
		Map<String,Object> lUserProps=new HashMap<>();

		for (String dKey : ust.allKeys()) {
			// Restored values are always strings even if they were numbers when saved, so callers
			// reading USERID after a restore get a String, not an Integer.
			lUserProps.put(dKey,ust.getString(dKey, ""));
		}
		// putAll overwrites in-memory keys that also exist in the store and keeps those that exist
		// only in memory.
		userProps.putAll(lUserProps);
	}

	public static void initDefUserProps()
	{
		// Clearing first drops every earlier key, so afterwards only these three keys can be
		// changed by updateUserInfo.
		userProps.clear();
		userProps.put("USERID",0);
		userProps.put("USERNAME","guest");
		userProps.put("REALNAME","游客");
	}

	/**
	 * Keys are matched in upper case and only keys already in userProps are replaced, e.g.
	 * {"userName": "bob"} sets USERNAME to "bob" while {"email": "x"} is ignored. A null or empty
	 * map changes nothing.
	 */
	public void updateUserInfo(Map<String,Object> ui)
	{
		if(ui!=null&&!ui.isEmpty())
		{
			for (String dKey : ui.keySet()) {
				if(userProps.containsKey(dKey.toUpperCase()))
					userProps.put(dKey.toUpperCase(),ui.get(dKey));
			}
		}
	}

	public Map<String,Object> getUserProps()
	{
		// Returns the shared map itself, so changes made by the caller change the state seen by
		// every instance.
		return userProps;
	}

	@Deprecated
	public void saveGParamMap() {
		GlobalParams.getInstance().saveGParamMap(UserApp.curApp());
	}

	@Deprecated
	public void restoreGParamMap() {
		GlobalParams.getInstance().restoreGParamMap(UserApp.curApp());
	}

	@Deprecated
	public void clearSaveGParamMap() {
		GlobalParams.getInstance().clearSaveGParamMap(UserApp.curApp());
	}

	@Deprecated
	public Map<String, Object> getGParamMap() {
		return GlobalParams.getInstance().getGParamMap();
	}

	@Deprecated
	public Object getGParamObject(String key) {
		return GlobalParams.getInstance().getGParamObject(key);
	}

	@Deprecated
	public String getGParamValue(String key) {

		return GlobalParams.getInstance().getGParamValue(key);
	}

	@Deprecated
	public void setGParamValue(String key, Object value) {
		GlobalParams.getInstance().setGParamValue(key, value);
	}

	@Deprecated
	public void removeGParam(String key) {
		GlobalParams.getInstance().removeGParam(key);
	}

	@Deprecated
	public static void setGlobeIntent(Intent intent) {
		GlobalParams.getInstance().setGlobeIntent(intent);
	}

	@Deprecated
	public static void setGlobeIntent(String value) {
		GlobalParams.getInstance().setGlobeIntent(value);
	}

	@Deprecated
	public static String getGlobeIntent() {
		return GlobalParams.getInstance().getGlobeIntent();
	}

	@Deprecated
	public static Map<String, Object> getUrlParams(String url) {
		return GlobalParams.getInstance().getUrlParams(url);
	}

	@Deprecated
	public static boolean checkAppKey(Context context, String key) {
		return CommonUtil.checkAppKey(context, key);
	}

	@Deprecated
	public static int getDesignMode(Context context) {
		return CommonUtil.getDesignMode(context);
	}

	@Deprecated
	public static String getAppRealPkgName(Context context) {
		return CommonUtil.getAppRealPkgName(context);
	}

	public static String getAppPkgName(Context context) {
		// A null context falls back to the current application.
		context = (context == null) ? UserApp.curApp() : context;
		return CommonUtil.getAppPkgName(context);
	}

	/**
	 * Returns the cached key, or reads the "PrjBuild" asset, decrypts it from base64, parses the
	 * JSON and takes the build_appkey field.
	 */
	public static String getAppKey() {
		if (!TextUtils.isEmpty(appKeyCache)) {
			return appKeyCache;
		}
		// 从 assets 中的加密构建配置读取 appkey
		try (InputStreamReader reader = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
			 BufferedReader bufferedReader = new BufferedReader(reader)) {
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without separators, so a base64 payload split across lines
				// becomes one string again.
				builder.append(line);
			}
			String json = AesCipher.decryptFromBase64(builder.toString(), "REPLACE_WITH_KEY", null);
			appKeyCache = new JSONObject(json).getString("build_appkey");
			Logger.LogE("GAMEAPPTEST", appKeyCache);
		} catch (Exception e) {
			// Any failure (missing asset, failed decryption, invalid JSON or a missing field)
			// lands here; the cache is left unchanged, so the method returns null on a first
			// failure and the next call tries again.
			e.printStackTrace();
		}
		return appKeyCache;
	}

	@Deprecated
	public static String getGameId() {
		return CommonUtil.getGameId(UserApp.curApp());
	}

	@Deprecated
	public static int getAppChannelIdStatic() {
		return ChannelUtil.getInstance().getChannelId();
	}

	@Deprecated
	public static void setAppChannelIdStatic(int statId) {
		ChannelUtil.getInstance().setChannelId(statId);
	}

	@Deprecated
	public static String getAppChannelStatic() {
		return ChannelUtil.getInstance().resolveChannel();
	}

	public static boolean isDebugVersion() {

		return !IS_PRO_MODE;
	}

	public static boolean isDevVersion() {
		// Reads the static DEBUG field of the app's generated BuildConfig class by reflection. A
		// missing class or field, or any other exception, makes it return false.
		try {
			Log.d(TAG, "2");
			String pkgname = UserAppHelper.getAppPkgName(curApp());
			String clsName = pkgname + ".BuildConfig";
			Class<?> clazz = Class.forName(clsName);
			// DEBUG is static, so the receiver passed to get is ignored.
			Object obj = clazz.getField("DEBUG").get(clazz);
			Log.d(TAG, "1:" + obj);
			return (boolean) obj;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@Deprecated
	public static String getAppType() {

		return UserAppHelper.getAppType();
	}

	@Deprecated
	public static void setAppType(AppType appType) {
		UserAppHelper.setAppType(appType);
	}

	@Deprecated
	public static String getAppName(Context context) {

		return CommonUtil.getAppName(context);
	}

	@Deprecated
	public static String getDeviceId(boolean debugMode) {
		return DevicesUtils.getDeviceId(debugMode);
	}

	@Deprecated
	public static String getBuglyKey(Context context) {
		return AppIdUtils.getBuglyKey(context);
	}

	@Deprecated
	public static void setBuglyKey(Context context, String key) {
		AppIdUtils.setBuglyKey(context, key);
	}

	@Deprecated
	public static int getVersionCode(Context context) {

		return AppVersionHelper.getInstance().getVersionCode(context);
	}

	@Deprecated
	public static String getVersionName(Context context) {
		// A null context falls back to the current application before the version is formatted.
		context = (context == null) ? UserApp.curApp() : context;
		return AppVersionHelper.getInstance().getFormattedVersion(context);
	}

	@Deprecated
	public static String getVersionNameOrg(Context context) {

		return AppVersionHelper.getInstance().getVersionName(context);
	}

	@Deprecated
	public static String getAppUmengKey(Context context) {
		return AppIdUtils.getAppUmengKey(context);
	}

	@Deprecated
	public static void setUmengKey(Context context, String key) {
		AppIdUtils.setUmengKey(context, key);
	}

	@Deprecated
	public static String getAppsflyerId() {
		return AppIdUtils.getAppsflyerId(UserApp.curApp());
	}

	@Deprecated
	public static boolean isForeignChannel() {

		return ChannelUtil.getInstance().isPlatformChannel();
	}

	@Deprecated
	public static int installApk(Context context, File file) {

		 return AppInstallInfo.getInstance().installApk(context, file);
	}

	@Deprecated
	public static String getPhoneInfo() {

		return DevicesUtils.getDeviceInfoString();
	}

	@Deprecated
	public static String getPhoneInfo2() {

		return DevicesUtils.getDeviceSummary();
	}

	@Deprecated
	public static String getUUID() {
		return DevicesUtils.generateRandomUuid();
	}

	@Deprecated
	public static String getPhoneNo() {
		// Always returns an empty string.
		return "";
	}

	@Deprecated
	public static String getInstallInfo() {
		// Always returns an empty string.
		return "";
	}

	@Deprecated
	public static String getMode() {

		return DevicesUtils.getDeviceModelInfo();
	}

	@Deprecated
	public static String getOsVersion() {

		return DevicesUtils.getOsVersion();
	}

	@Deprecated
	public static String getLocalIpAddress() {

		return CommonUtil.getLocalIpAddress();
	}

	@Deprecated
	public static String getLocalMacAddress() {

		return DevicesUtils.getMacAddressLegacy();
	}

	public static String getLocalMacAddress(Context context) {

		return DevicesUtils.getLocalMacAddress2(context);
	}

	@Deprecated
	public boolean isEmulator(Context context) {

		return DevicesUtils.isSimulator(context);
	}

	@Deprecated
	public static boolean isRootSystem() {

		return DevicesUtils.isRooted();
	}

	@Deprecated
	public static boolean checkInstallPkg(Context context, String pkgName) {

		return AppInstallInfo.getInstance().checkInstallPkg(context, pkgName);
	}

	@Deprecated
	public static long getFirstInstallTime() {
		return AppInstallInfo.getInstance().getFirstInstallTime(
				UserApp.curApp());
	}

	@Deprecated
	public static long getCurrentInstallTime() {
		return AppInstallInfo.getInstance().getCurrentInstallTime(
				UserApp.curApp());
	}

	@Deprecated
	public boolean isGameApp() {

		return isGameApp;
	}

	@Deprecated
	public static boolean isAllowShowInter() {

		return CommonUtil.isAllowShowInter();
	}

	@Deprecated
	public static void setAllowShowInter(boolean isAllowShowInter) {
		CommonUtil.setAllowShowInter(isAllowShowInter);
	}

	@Deprecated
	boolean isRunningInEmualtor() {
		return DevicesUtils.isEmulator();
	}

	@Deprecated
	public static String getOsLanguage(Context context) {
		return DevicesUtils.getLanguageCode(context);
	}

	@Deprecated
	public static String getOsTimeZone(Context context) {
		return DevicesUtils.getTimeZoneName(context);
	}

	@Deprecated
	public static String getOsCountryCode(Context context) {
		return DevicesUtils.getCountryCode(context);
	}

	@Deprecated
	public static boolean isTabletDevice(Context context) {
		return DevicesUtils.isTablet(context);
	}

	@Deprecated
	public static String getAppSecret(Context context) {
		return CommonUtil.getAppSecret(context);
	}

	@Deprecated
	public static String getAppVerType() {
		return CommonUtil.getAppVerType(curApp());
	}

	@Deprecated
	public static String getProcessName(Context context, int pid) {
		return CommonUtil.getProcessName(context, pid);
	}

	@Deprecated
	public static String getAppLanguage(Context context) {
		return DevicesUtils.getLocaleTag(context);
	}
	@Deprecated
	public static String getICCID(){
		return DevicesUtils.getICCID();
	}

	@Deprecated
	public static String getIMSI(){
		return DevicesUtils.getImsi();
	}

	@Deprecated
	public static String getIMEI(){
		return DevicesUtils.getImei();
	}

	@Deprecated
	public static String getCpuId()
    {
        return DevicesUtils.getSerialNumber();
    }

    @Deprecated
    public static String getAndroidId()
    {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getCpuAbi()
    {
        return DevicesUtils.getCpuAbi();
    }

	/**
	 *  初始化Bugly
	  * @param context  上下文
	 */
	private void initBugly(Context context) {
		// Crash reporting starts only in the main process, whose name equals the package name.
		if( getPackageName().equals(ProcessUtils.getProcessName(this)) ) {
			Logger.LogD(TAG, "bugly init !");
			BuglyReporter.initBugly(context);
		}
	}

	/**
	 * Returns true when no required split is missing. Otherwise it reports the problem to the
	 * crash reporter, waits one second on the calling thread, disables the app through the helper
	 * and returns false so onCreate stops.
	 */
	private boolean checkPackageComplete() {
		Logger.PublicLogD(TAG, "package check start");
		if (PackageCompleteCheckHelper.isMissingRequiredSplits(this)) {
			Logger.PublicLogD(TAG, "package check is not complete");
			BuglyReporter.reportCatchedException(new Throwable("package is not complete!"));
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PackageCompleteCheckHelper.disableAppIfMissingRequiredSplits(this);
			Logger.PublicLogD(TAG, "package check start PlayCoreMissingSplitsActivity end");
            return false;
		} else {
			Logger.PublicLogD(TAG, "package check complete success");
			return true;
		}
	}

	/**
	 * 注册app生命周期回调
	 */
	private void registerActivityLifecycleCallbacks(){
		// Registers the lifecycle tracker's callbacks on the current application.
		UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(UserApp.curApp()).getLifecycleCallbacks());
	}

	/**
	 * Returns TRUE if any broadcast receiver that resolves for the action passed as className has
	 * the class name actName, otherwise FALSE. A null context falls back to the current
	 * application, and a null actName always gives FALSE.
	 */
	public static Boolean isReceiverEnable(Context context, String actName, String className) {
		if (null == context) {
			context = UserApp.curApp();
		}
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(className, null);
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
		for (ResolveInfo ri : receivers) {
			// Only entries with activityInfo set are compared; any other entry is skipped.
			if (ri.activityInfo != null) {
				if (actName != null && actName.equals(ri.activityInfo.name)) {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}

	public static Boolean canReceiverBootStart(Context context, String actName ) {
		// For example canReceiverBootStart(ctx, "com.example.BootReceiver") is TRUE only when that
		// class is among the receivers resolved for BOOT_COMPLETED.
		return isReceiverEnable(context, actName, "android.intent.action.BOOT_COMPLETED");
	}

	public static void startActivity(ActTemplate template, Class<?> cls, boolean finish, Bundle bundle) {
	}

	/**
	 * context must be an Activity, because the finish and transition calls cast it; any other
	 * Context throws ClassCastException once the activity has been started. Extras are copied only
	 * when bundle is not null.
	 */
	public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
		if (finish) {
			((Activity) context).finish();
		}
		// Default transition: the new screen enters from the right and the old one leaves to the
		// left.
		int exitAnim = R.anim.common_out_to_left;
		int enterAnim = R.anim.common_in_from_right;
		// 进入游戏界面时只做淡出
		if (cls.getSimpleName().equalsIgnoreCase("GameAct")) {
			exitAnim = R.anim.common_alpha_out;
			enterAnim = 0;
		}
		((Activity) context).overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * Same steps as startActivity, but the new screen has no enter animation and the old one fades
	 * out.
	 */
	public static void startActivityAlphaOut(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
		if (finish) {
			((Activity) context).finish();
		}
		((Activity) context).overridePendingTransition(0, R.anim.common_alpha_out);
	}

	@Deprecated
	public static void startActivityForResult(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		// The request code is always 0; as in the other starters, context must be an Activity.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		Activity activity = (Activity) context;
		safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 0);
		if (finish) {
			activity.finish();
		}
	}

	@Deprecated
	public static void startActivityNoAnima(ActTemplate template, Class<?> cls, boolean finish, Bundle bundle) {
	}

	@Deprecated
	public static void startActivityNoAnima(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
		if (finish) {
			((Activity) context).finish();
		}
		((Activity) context).overridePendingTransition(0, 0);
	}

	/**
	 * Writes a fixed log line, returns silently when intent is null, and otherwise forwards to
	 * startActivityForResult with the given request code.
	 */
	public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent,
			int requestCode) {
		com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Writes a fixed log line, returns silently when intent is null, and otherwise forwards to
	 * context.startActivity. The navigation helpers above call it, so a null intent is not started
	 * but the finish and transition steps after it still run.
	 */
	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
		com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

}
