/*
 * Runs as a concurrent task that initializes ads against the current application object, then logs
 * which thread finished the work.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.ConcurrentTask;

public class AdsAgreeOverseaTask extends ConcurrentTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
