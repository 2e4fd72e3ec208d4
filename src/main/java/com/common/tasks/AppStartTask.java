/*
 * Starts the app starter and then begins online-time tracking, in that order, on whichever thread
 * runs the task.
 */
package com.common.tasks;

import startup.AppStarter;

import app.online.OnlineTimeAgent;

import com.common.tasker.Task;

public class AppStartTask extends Task {

    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        AppStarter.start();

        OnlineTimeAgent.getInstance().startTracking();
    }

}
