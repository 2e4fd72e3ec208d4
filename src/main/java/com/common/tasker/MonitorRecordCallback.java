package com.common.tasker;

import java.util.Map;

/**
 * Gets a finished project's timing: the milliseconds each task that ran took (until it finished,
 * waits included), and the whole project's time.
 */
public interface MonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> record);

    void onGetProjectExecuteTime(long costTime);
}
