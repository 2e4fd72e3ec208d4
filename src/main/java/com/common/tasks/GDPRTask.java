/*
 * Runs the GDPR consent step at launch once an activity is available. It either shows the GDPR
 * flow and keeps the task open until its callback fires, or goes straight to the customized UMP
 * display. The canDelayTask flag set in run decides what waitForNotifyFinish returns, and the
 * callback ends the wait with notifyWaitFinish.
 */
package com.common.tasks;

import android.app.Activity;

import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.privacy.GdprHelper;

import com.common.common.UserApp;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.BaseTask;

public class GDPRTask  extends BaseTask {
    private final static String TAG = "Launch--GDPRTask";

    /**
     * Stays false unless the GDPR branch is taken, so an instance that finds no activity or skips
     * the dialog never asks to wait.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        // Uses the same source choice as run, so when this condition holds, the getProvider() or
        // getTopAct() result that run dereferences is non-null.
        if (ActivityTracker.getInstance().useProvider()) {
            return ActivityTracker.getInstance().getProvider() != null;
        } else {
            return ActivityTracker.getInstance().getTopAct() != null;
        }
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity act = null;

        if (ActivityTracker.getInstance().useProvider()) {
            act = ActivityTracker.getInstance().getProvider().getAct();
        } else {
            act = ActivityTracker.getInstance().getTopAct().getAct();
        }

        if (act != null) {
            if (LocationUtils.isLocationAllowedInEea()) {//需要显示GDPR
                // Set before the dialog is shown, so waitForNotifyFinish reports true and the task
                // stays open until the callback calls notifyWaitFinish.
                canDelayTask = true;
                // 检查GDPR 并准备广告
                GdprHelper.showGdprInLauncher(act, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestCode, int resultCode, String msg) {
                        // Codes 2 or 12 (agreed), 3 or 13 (refused) and 4 (closed) mark GDPR as
                        // shown. Code 0 (failure), code 1 (not an EU user) and any other code
                        // leave that flag unset.
                        if (resultCode == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                        } else if (resultCode == 1) {
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (resultCode == 2 || resultCode == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (resultCode == 3 || resultCode == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (resultCode == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        // These steps follow the code checks for every result code, including
                        // failure, so notifyWaitFinish is reached whatever the callback reports.
                        AppsFlyerHelper.startManualLogSession();
                        FirebaseHelper.setDmaConsent();

                        AdsManagerHelper.getInstance().showCustomizeUmp();
                        notifyWaitFinish();
                    }
                });
            } else {
                // canDelayTask stays false on this path, so no notifyWaitFinish call is needed.
                AdsManagerHelper.getInstance().showCustomizeUmp();
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
