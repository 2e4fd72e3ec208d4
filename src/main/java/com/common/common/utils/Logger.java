package com.common.common.utils;

import android.util.Log;

/**
 * @ClassNmae Logger
 * @Description 统一日志输出
 * LogD/LogE/LogI print only while showLog is on (the debug flag, set through
 * UserAppHelper.setDebugMode). PublicLogD and noRemoveLogD print in every build.
 */
public class Logger {
    private static final String TAG = "COM-Logger";

    /** Debug flag: on in debug builds, off in release builds. */
    public static boolean showLog = false;

    /** Base path of the test-mode files; when empty ChannelUtil builds it from the app key. */
    public static String logPath;

    public static boolean isShowLog() {
        return showLog;
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogI(String msg) {
        LogI(TAG, msg);
    }

    public static void LogI(String tag, String msg) {
        if (showLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String msg) {
        LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void PublicLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void noRemoveLogD(String tag, String msg) {
        PublicLogD(tag, msg);
    }
}
