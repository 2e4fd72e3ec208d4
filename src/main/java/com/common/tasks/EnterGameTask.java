/*
 * Completes the welcome screen's launch step: when a welcome screen is tracked, it hides the
 * welcome background if the common info page is enabled, calls initSuccess on the screen, and
 * registers the background-start lifecycle fix, in that order. The task is skipped when no welcome
 * screen is tracked.
 */
package com.common.tasks;

import android.view.View;
import android.widget.RelativeLayout;

import app.bugfix.BackgroundStartFix;

import com.common.common.UserAppHelper;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.CommonInfoPageConfig;
import com.common.common.utils.Logger;
import com.common.tasker.Task;
import com.wedobest.dl.R;

public class EnterGameTask extends Task {

    private static final String TAG = "Launch-EnterGameTask";

    private void tryRemoveWelcomeBg(WelcomeAct act) {
        // With the common info page disabled the welcome background stays visible; a layout
        // without the welcome view is also left unchanged.
        if (!CommonInfoPageConfig.isCommonInfoPageEnabled()) {
            return;
        }
        RelativeLayout wlBg = act.getAct().findViewById(R.id.welcome);
        if (wlBg != null) {
            wlBg.setVisibility(View.GONE);
        }
    }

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


        WelcomeAct act = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        Logger.LogD(TAG, "AppType = " + UserAppHelper.getInstance().isGameApp() + ",theAct = " + act);
        if (act != null) {

            tryRemoveWelcomeBg(act);

            act.initSuccess();

            BackgroundStartFix.registerLifecycleFix();
        }
    }
}
