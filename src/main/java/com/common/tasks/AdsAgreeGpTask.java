/*
 * Runs as a background task that starts the after-cold-launch ad initialization with the
 * application context, then logs which thread finished it.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.BackgroundTask;

public class AdsAgreeGpTask extends BackgroundTask {

    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
        Logger.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }

}
