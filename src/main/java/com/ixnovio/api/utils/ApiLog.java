package com.ixnovio.api.utils;

import com.common.common.utils.Logger;

/**
 * The log of the ad API code.
 */
public class ApiLog {

    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Logger.LogE(tag, msg);
    }
}
