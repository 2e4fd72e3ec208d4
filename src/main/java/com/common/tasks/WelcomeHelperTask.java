/*
 * Startup task that, when a start template exists, registers a callback with the welcome-screen
 * splash flow, starts it, and holds the launch sequence until the flow reports back. Success and
 * failure take the same path: reopen the privacy confirm page, then call notifyWaitFinish.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.TemplateActivity;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;
import com.common.route.WelcomeActRoute;
import com.common.tasker.LaunchTask;

import app.privacy.PrivacyHelper;

/***********************************************************************************
 * Description: 同意隐私后的启动页辅助任务，有启动页时等待回调完成
 **********************************************************************************/
public class WelcomeHelperTask extends LaunchTask {
    public static final String TAG = "Launch-WelcomeHelperTask";
    /**
     * Stays false until run finds a start template, so the task waits only when the splash flow
     * was actually started.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        TemplateActivity realAct = (TemplateActivity) ActManager.getInstance().getStartTemplate();
        if (realAct != null) {
            /*任务需等待回调后才结束*/
            canDelayTask = true;
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onSuccess() {
                    executeNext(true);
                }

                @Override
                public void onFail() {
                    executeNext(false);
                }
            });
            // The callback is registered before the splash flow starts, so it is already in place
            // when the flow reports back.
            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    /**
     * The flag only changes the log text; both outcomes reopen the confirm page before releasing
     * the wait.
     */
    private void executeNext(boolean b) {
        UserApp.LogD(TAG, b ? "onSuccess" : "fail");
        /*重新打开确认页*/
        PrivacyHelper.reopenConfirmPage();
        notifyWaitFinish();
    }
}
