/*
 * Holds logging settings in static fields shared by the whole process. enable and disable also
 * overwrite the level, to DEBUG and ASSERT respectively, replacing any earlier setLogLevel value.
 */
package util.core;

import android.util.Log;

public class LogConfig {

    private static boolean enabled = false;
    private static String logTag = "";
    private static int logLevel = Log.INFO;


    public static boolean isEnabled() {
        return enabled;
    }


    public static void setLogTag(String tag) {
        logTag = tag;
    }


    public static void enable() {
        enabled = true;
        setLogLevel(Log.DEBUG);
    }


    public static void disable() {
        enabled = false;
        setLogLevel(Log.ASSERT);
    }


    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
