package app.util;

import android.util.Log;

/**
 * Log of the statistics client: info lines only while enabled, alerts always.
 */
public class LogHelper {
    private static volatile boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void alert(String tag, String msg) {
        Log.e(tag, msg);
    }
}
