package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.tasker.BackgroundTask;

/**
 * Runs Bugly statistics init as a background task.
 */
public class BuglySDKTask extends BackgroundTask {
    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }

}
