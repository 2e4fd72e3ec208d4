/*
 * Background task that runs the Firebase helper's config initialization.
 */
package com.common.tasks;

import app.appsflyer.FirebaseHelper;

import com.common.tasker.BackgroundTask;

public class FirebaseInitTask extends BackgroundTask {
    @Override
    public void run() {
        FirebaseHelper.initFireConfig();
    }

}
