/*
 * Shows the age dialog on whichever tracked screen is current, the main screen if it is active and
 * otherwise the welcome screen, and holds the task open until the dialog's close callback arrives.
 * The run condition checks that the chosen screen is tracked, so the task is skipped without one.
 * run sets canDelayTask only when it finds an activity, and waitForNotifyFinish returns that flag,
 * so completion is tied to notifyWaitFinish in the callback only when a dialog was requested.
 */
package com.common.tasks;

import android.app.Activity;

import app.facade.AgeHelper;

import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.Logger;
import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.Task;

/**
 * 年龄弹窗
 */
public class AgeShowTask extends Task {
    private static final String TAG = "Launch--AgeShowTask";
    /**
     * Stays false when run finds no activity, so the task ends as soon as run returns.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        if (ActivityTracker.getInstance().isMainActActive()) {
            return ActivityTracker.getInstance().getMainAct() != null;
        } else {
            return ActivityTracker.getInstance().getWelcomeAct() != null;
        }
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity act = null;
        if (ActivityTracker.getInstance().isMainActActive()) {
            act = ActivityTracker.getInstance().getMainAct().getAct();
        } else {
            act = ActivityTracker.getInstance().getWelcomeAct().getAct();
        }
        if (act != null) {
            canDelayTask = true;
            final Activity finalAct = act;
            AgeHelper.showAgeDialog(finalAct, "2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(String s, Boolean aBoolean) {
                    Logger.LogD("GDPR后显示弹窗，关闭回调");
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
