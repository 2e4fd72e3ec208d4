/*
 * Passes each call straight to Logger: LogD, log and d at debug level, and LogE, e and error at
 * error level.
 */
package com.common.pay;

import com.common.common.utils.Logger;

/**
 * Log lines of the pay module, under the pay module's tags.
 */
public class PayLogger {
    /**
     * Used only by error(), which takes no tag; every other method logs under the caller's tag.
     */
    private static final String TAG = "PayModule";

    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Logger.LogE(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.LogE(tag, msg);
    }

    public static void error(String msg) {
        Logger.LogE(TAG, msg);
    }
}
