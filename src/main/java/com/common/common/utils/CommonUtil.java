package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.common.ChannelConfig;
import com.common.common.UserAppHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * @ClassNmae CommonUtil
 * @Description 通用工具: screen sizes and units, app facts from the package and its manifest meta-data,
 * small system jumps. (Formerly also called AppUtils.)
 */
public class CommonUtil {
    private static final String TAG = "COM-CommonUtil";
    private static final Random RANDOM = new Random();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static boolean showGDPRSuccess = false;
    private static boolean allowShowInter = true;

    private CommonUtil() {
    }

    // ---------------------------------------------------------------- screen and units

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // ---------------------------------------------------------------- numbers, text, time

    /** A random whole number from min to max, both included. */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Days (with fraction) from startMs to endMs. */
    public static float getIntervalDay(long startMs, long endMs) {
        return (endMs - startMs) / (float) DAY_MS;
    }

    public static String getReverseString(String text) {
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }

    /** Formats a time in milliseconds with the pattern, in the given zone. */
    public static String date2TimeStamp(long timeMs, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(timeMs));
    }

    // ---------------------------------------------------------------- the app

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /** The package name the app was installed under (ApplicationInfo), whatever the Context reports. */
    public static String getAppRealPkgName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            Logger.LogE(TAG, "getAppName " + e);
        }
        return "";
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The manifest meta-data value named key, as text; "" when there is none. */
    public static String getAndroidValue(String key) {
        return getAndroidValue(UserAppHelper.curApp(), key);
    }

    static String getAndroidValue(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            Logger.LogE(TAG, "getAndroidValue " + key + " " + e);
        }
        return "";
    }

    /** Build time in seconds, from the meta-data BUILD_TIME; 0 when missing. */
    public static long getBuildTime(Context context) {
        return ConfigValueParser.toLong(getAndroidValue(context, "BUILD_TIME"), 0L);
    }

    /** Version flags of the build (e.g. HIDDEN_COMMENT0, HIDDEN_LOGIN_BTN), from the meta-data APP_VER_TYPE. */
    public static String getAppVerType(Context context) {
        return getAndroidValue(context, "APP_VER_TYPE");
    }

    /** Design mode of the game, from the meta-data DESIGN_MODE; 0 when missing. */
    public static int getDesignMode(Context context) {
        return ConfigValueParser.toInt(getAndroidValue(context, "DESIGN_MODE"), 0);
    }

    /** Game id, from the meta-data GAME_ID. */
    public static String getGameId(Context context) {
        return getAndroidValue(context, "GAME_ID");
    }

    /** App secret, from the meta-data APP_SECRET. */
    public static String getAppSecret(Context context) {
        return getAndroidValue(context, "APP_SECRET");
    }

    /** The app key (the statistics app key, AppIdUtils); the package name when there is none. */
    public static String getAppKey(String appType, Context context) {
        String key = AppIdUtils.getAppUmengKey(context);
        return TextUtils.isEmpty(key) ? context.getPackageName() : key;
    }

    /** The store app (package) of the app's channel, "" when the channel has none. */
    public static String getChannelApp() {
        String channel = ChannelUtil.getInstance().getFirstChannel();
        for (int i = 0; i < ChannelConfig.payChannels.length; i++) {
            if (ChannelConfig.payChannels[i].equals(channel)) {
                return ChannelConfig.appStoreMarkets[i];
            }
        }
        return "";
    }

    public static boolean checkAppKey(Context context, String key) {
        return !TextUtils.isEmpty(key) && key.equals(getAppKey(null, context));
    }

    /** True on the first start of this version (AppLaunchTracker). */
    public static boolean isFirstStartVer(Context context) {
        return AppLaunchTracker.getInstance().isFirstStartVersion(context);
    }

    public static void setShowGDPRSuccess(boolean success) {
        showGDPRSuccess = success;
    }

    public static boolean getShowGDPRSuccess() {
        return showGDPRSuccess;
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    // ---------------------------------------------------------------- system

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.LogE(TAG, "getLocalIpAddress " + e);
        }
        return "";
    }

    /** Loads the native library libName; false when it cannot be loaded. */
    public static boolean loadArmV7Library(Context context, String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            Logger.LogE(TAG, "loadArmV7Library " + libName + " " + e);
        }
        return false;
    }

    /** Opens the installed app pkgName; false when it is not installed or cannot start. */
    public static boolean doOpenApp(Context context, String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.LogE(TAG, "doOpenApp " + pkgName + " " + e);
        }
        return false;
    }

    /** Opens the system settings page of this app. */
    public static void jumpToAppSetting() {
        Context context = UserAppHelper.curApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.LogE(TAG, "jumpToAppSetting " + e);
        }
    }

    /** Opens a mail app for the "mailto:" address (or "address?subject=...") in info. */
    public static boolean linkToMailMessageInfo(Context context, String info) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(info.startsWith("mailto:") ? info : "mailto:" + info));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.LogE(TAG, "linkToMailMessageInfo " + e);
        }
        return false;
    }
}
