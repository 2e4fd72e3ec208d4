package com.common.tasks;

import app.bugfix.ProxyHandlerFix;

import com.common.tasker.LaunchTask;

public class ProxyHandlerTask extends LaunchTask {

    @Override
    public void run() {
        // Only installs the hook through ProxyHandlerFix, with no condition or wait.
        ProxyHandlerFix.installProxyHandler();
    }
}
