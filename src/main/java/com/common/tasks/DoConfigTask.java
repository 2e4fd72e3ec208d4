/*
 * Runs the upgrade helper's welcome-screen config load between two log lines marking the start and
 * end of the update check.
 */
package com.common.tasks;

import app.facade.UpgradeHelper;

import com.common.common.utils.Logger;
import com.common.tasker.Task;

public class DoConfigTask extends Task {
    public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        Logger.LogD(TAG, "开始检查更新");
        UpgradeHelper.onWelcomeLoadConfig();
        Logger.LogD(TAG, "结束检查更新");
    }

}
