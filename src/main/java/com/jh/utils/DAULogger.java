package com.jh.utils;

import com.common.common.utils.Logger;

/**
 * Log output of the ad mediation code ("DAU-Ads" tag), shown only while the app's log switch is on.
 */
public class DAULogger {
    private static final String TAG = "DAU-Ads";

    public static void LogD(String msg) {
        Logger.LogD(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        Logger.LogD(TAG, msg);
    }

    public static void LogDForConfig(String msg) {
        Logger.LogD(TAG + "-Config", msg);
    }

    public static void LogE(String msg) {
        Logger.LogE(TAG, msg);
    }
}
