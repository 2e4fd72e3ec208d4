package workmonitor;

import java.util.HashMap;

/**
 * Receives the thread-pool report of WorkManager.reportThreadInfoIfEnabled.
 */
public interface MonitorCallback {
    void reportData(String appKey, HashMap<String, Object> threadInfo);
}
