/*
 * Background task that initializes ads first against the application and then, when a welcome
 * screen is tracked and still holds an activity, a second time against that activity.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.BackgroundTask;

public class AdsAgreeTask extends BackgroundTask {

    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        // A null result passes the cast unchanged, and the null checks below then skip the second
        // initialization.
        BaseAct act = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        if (act != null && act.getAct() != null) {
            AdsManagerHelper.getInstance().initAds(act.getAct());
        }
        Logger.LogD(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }

}
