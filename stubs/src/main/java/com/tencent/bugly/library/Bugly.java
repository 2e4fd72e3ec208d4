// Stand-in for Tencent Bugly Pro, which no registry here serves. It catches uncaught Java exceptions
// in-process, hands each to the crash listener with the stored user data, and passes it on to the
// handler that was there before; the crash server is not reached from here.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class Bugly {
    private static final String TAG = "Bugly";
    private static final Map<String, String> userData = new HashMap<>();
    private static BuglyBuilder builder;

    public static synchronized void init(Context context, BuglyBuilder settings) {
        if (builder != null) {
            return;
        }
        builder = settings;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            handleCrash(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        Log.d(TAG, "init " + settings.appId);
    }

    static void handleCrash(Thread thread, Throwable error) {
        BuglyBuilder settings = builder;
        if (settings == null || settings.crashHandleListener == null) {
            return;
        }
        StringWriter stack = new StringWriter();
        error.printStackTrace(new PrintWriter(stack));
        long now = System.currentTimeMillis();
        settings.crashHandleListener.onCrashHandleStart(false, String.valueOf(error.getMessage()));
        settings.crashHandleListener.onCrashSaving(false, error.getClass().getName(), String.valueOf(error.getMessage()),
                thread.getName(), stack.toString(), (int) (now / 1000), now, stack.toString(),
                getUserData().toString(), null, null);
        settings.crashHandleListener.onCrashHandleEnd(false);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized Map<String, String> getUserData() {
        return new HashMap<>(userData);
    }
}
