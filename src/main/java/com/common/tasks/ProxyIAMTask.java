package com.common.tasks;

import bugfix.ActivityTaskHook;

import com.common.tasker.LaunchTask;

public class ProxyIAMTask extends LaunchTask {

    @Override
    public void run() {
        // Only calls ActivityTaskHook.hookReportSize, with no condition or wait.
        ActivityTaskHook.hookReportSize();
    }
}
