package workmonitor;

import com.common.common.utils.Logger;

import java.util.HashMap;

/**
 * Switches of the WorkManager thread-pool monitor. The pools record task timings only while
 * enabled; startTime is when monitoring began.
 */
public class WorkManagerConfig {
    public static volatile boolean enabled = false;
    public static boolean debugMode = false;
    public static long startTime = 0L;

    private static String appKey;
    private static MonitorCallback callback;

    /**
     * Monitoring is on only for a sampled user with somewhere to report to.
     */
    public static void setupMonitor(boolean sampled, String key, MonitorCallback reportData) {
        appKey = key;
        callback = reportData;
        startTime = System.currentTimeMillis();
        enabled = sampled && reportData != null;
    }

    public static void log(String message) {
        Logger.LogD("COM-WorkManager", message);
    }

    public static void report(HashMap<String, Object> threadInfo) {
        if (callback != null) {
            callback.reportData(appKey, threadInfo);
        }
    }
}
