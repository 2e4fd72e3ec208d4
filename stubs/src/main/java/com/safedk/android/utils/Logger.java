// Stand-in for the SafeDK SDK's logger, which no registry serves: the instrumented start-activity
// wrappers log each call through it.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
