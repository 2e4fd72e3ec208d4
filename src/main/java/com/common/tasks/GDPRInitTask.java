/*
 * Task that initializes GDPR handling through the helper, passing the current application object.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.Task;

import app.privacy.GdprHelper;

public class GDPRInitTask extends Task {

    @Override
    public void run() {
        GdprHelper.initGdpr(UserApp.curApp());
    }
}
