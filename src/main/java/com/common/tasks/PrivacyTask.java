/*
 * Startup task that shows the privacy dialog on the start template's activity and keeps the launch
 * sequence waiting for the user's answer. A code of 0 finishes the start activity and exits the
 * app. Any other code runs the app's post-privacy init and then releases the wait. With no start
 * template the task is skipped and only logs.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.TemplateActivity;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.Logger;
import com.common.tasker.LaunchTask;

import app.privacy.PrivacyHelper;

/***********************************************************************************
 * Description: 隐私政策弹框任务（隐私弹框等待点击回调，点击后走异步任务不会自动执行后续任务，需要该任务的waitForNotifyFinish返回true）
 **********************************************************************************/
public class PrivacyTask extends LaunchTask {
    private String TAG = "Launch-PrivacyTask";

    /**
     * Returning true means the task does not end when run returns; only notifyWaitFinish in the
     * accept branch ends it.
     */
    @Override
    protected boolean waitForNotifyFinish() {
        return true;
    }

    /**
     * The task is skipped when no start template exists; the skip hook below only logs the task
     * name.
     */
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
        ActTemplate startTemplate = (TemplateActivity) ActManager.getInstance().getStartTemplate();
        if (startTemplate != null) {
            PrivacyHelper.showPrivacy(startTemplate.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int code, final String content) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + code + ",msg:" + content);
                    // Only code 0 leads to exit; every other code value counts as acceptance.
                    if (code == 0) {
                        /*退出APP*/
                        exitApp();
                    } else {
                        // Post-privacy init is called before the wait is released, so it starts
                        // before any task that waits on this one.
                        UserApp.curApp().initAfterPrivacy();
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    /**
     * Finishes the start activity if one still exists, then exits the app; the task's wait is
     * never released on this path.
     */
    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        if (ActManager.getInstance().getStartTemplate() != null) {
            ((TemplateActivity) ActManager.getInstance().getStartTemplate()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }
}
