/*
 * Records the app_open time, then sets up push messaging, registers the lifecycle callbacks on the
 * current app, preloads the primary group before the secondary one, and pre-initializes
 * statistics.
 */
package com.common.tasks;

import app.appsflyer.FirebaseHelper;
import app.appsflyer.NDStatisticHelper;

import app.facade.OneSignalHelper;

import com.common.common.UserApp;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.TimeRecorder;
import com.common.tasker.Task;

import preload.Preloader;

public class AppLaunchTask extends Task {
    public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        // The recorded value is epoch time in milliseconds.
        TimeRecorder.getInstance().record("app_open", System.currentTimeMillis());

        FirebaseHelper.initFcm();

        OneSignalHelper.initOneSignal();

        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(UserApp.curApp()).getLifecycleCallbacks());

        Preloader.preload(Preloader.PRIMARY);
        Preloader.preload(Preloader.SECONDARY);

        NDStatisticHelper.preInit(UserApp.curApp());
    }

}
