/*
 * Logs a start message, then triggers a single report from the shared device performance monitor.
 */
package com.common.tasks;

import com.common.common.utils.DevicePerformanceMonitor;
import com.common.common.utils.Logger;
import com.common.tasker.Task;

/**
 * 设备性能检测
 */
public class DevicePerformanceTask extends Task {

    private String TAG = "Launch-Game-DevicePerformanceTask";

    @Override
    public void run() {

        Logger.LogD(TAG, "DevicePerformanceTask start !");

        DevicePerformanceMonitor.getInstance().reportOnce();

    }

}
