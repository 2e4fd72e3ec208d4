/*
 * Concurrent task that runs the all-process ad setup with the launcher's context, falling back to
 * the current app when that context is null.
 */
package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.TaskFlowLauncher;
import com.common.tasker.ConcurrentTask;

/**
 * 在所有进程中初始化广告
 */
public class AdsInitTask extends ConcurrentTask {

    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        Context context = TaskFlowLauncher.getContext();
        if (context == null) {
            context = UserApp.curApp();
        }
        // Only an Application qualifies; any other context type leaves this step without ad setup
        // and raises no error.
        if (context instanceof Application) {
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application) context);
        }
    }
}
