/*
 * Opens the privacy confirmation page on the welcome screen and keeps the task unfinished until
 * the privacy callback fires. The task is skipped when no welcome screen is tracked. When run
 * finds one it sets canDelayTask, which waitForNotifyFinish returns, so completion is tied to
 * notifyWaitFinish in onComplete.
 */
package com.common.tasks;

import app.privacy.PrivacyHelper;

import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.Logger;
import com.common.tasker.Task;

public class EnterConfirmPageTask extends Task {
    public static final String TAG = "Launch-EnterConfirmPageTask";

    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActivityTracker.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        // A null result here leaves canDelayTask false, so the task ends without waiting.
        BaseAct act = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        if (act != null) {
            canDelayTask = true;


            PrivacyHelper.enterConfirmPage(act.getAct(), new PrivacyDelegate() {

                @Override
                public void onComplete(int i, String s) {
                    Logger.LogD(TAG, "enterConfirmPage callback");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
