/*
 * Startup task that initialises the pay manager singleton at application level with the current
 * application.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

public class PayInitTask extends LaunchTask {
    private String TAG = "Launch-PayInitTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}
