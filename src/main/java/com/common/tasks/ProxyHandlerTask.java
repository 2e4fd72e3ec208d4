package com.common.tasks;

import bugfix.SystemHandlerHook;

import com.common.tasker.LaunchTask;

public class ProxyHandlerTask extends LaunchTask {

    @Override
    public void run() {
        // Only installs the hook through SystemHandlerHook, with no condition or wait.
        SystemHandlerHook.hookSystemHandler();
    }
}
