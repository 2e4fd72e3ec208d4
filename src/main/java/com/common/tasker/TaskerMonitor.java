package com.common.tasker;

import java.util.Map;

/**
 * Gets the timing of a project loaded by {@link TaskerManager}: per task and in total (ms).
 */
public interface TaskerMonitor {
    void onTasksCostTime(Map<String, Long> tasksCostTime);

    void onTotalCostTime(long costTime);
}
