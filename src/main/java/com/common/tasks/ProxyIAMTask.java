package com.common.tasks;

import app.bugfix.ActivityTaskManagerHook;

import com.common.tasker.LaunchTask;

public class ProxyIAMTask extends LaunchTask {

    @Override
    public void run() {
        // Only installs the IActivityTaskManager hook, with no condition or wait.
        ActivityTaskManagerHook.hookActivityTaskManager();
    }
}
