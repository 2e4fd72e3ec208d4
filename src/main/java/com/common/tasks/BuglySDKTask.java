/*
 * Background task that initializes the Bugly crash reporter with the current application object.
 */
package com.common.tasks;

import com.common.common.UserApp;
import app.appsflyer.BuglyReporter;
import com.common.tasker.BackgroundTask;

public class BuglySDKTask extends BackgroundTask {
    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        BuglyReporter.initBugly(UserApp.curApp());
    }

}
