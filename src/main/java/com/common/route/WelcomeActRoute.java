package com.common.route;

import com.common.common.act.WelcomeAct;
import com.common.common.act.WelcomeActHelper;
import com.common.common.act.v2.ActivityTracker;

/**
 * Joins the launch tasks to the splash screen. WelcomeHelperTask sets the callback, then starts
 * the splash task: the splash's helper takes the callback and starts its countdown, and calls it
 * once the splash is done or timed out. The splash ad reports through notifySplashTaskSuccess,
 * which marks the splash ready.
 */
public class WelcomeActRoute {

    public interface WelcomeActCompleteInterface {
        void onSuccess();

        void onFail();
    }

    private static final WelcomeActRoute INSTANCE = new WelcomeActRoute();

    private WelcomeActCompleteInterface splashCallback;

    private WelcomeActRoute() {
    }

    public static WelcomeActRoute getInstance() {
        return INSTANCE;
    }

    public void setSplashCallback(WelcomeActCompleteInterface callback) {
        splashCallback = callback;
    }

    /**
     * Without a splash screen the callback fails at once, so the waiting task goes on.
     */
    public void startSplashTask() {
        WelcomeAct welcomeAct = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        if (welcomeAct == null) {
            if (splashCallback != null) {
                splashCallback.onFail();
            }
            return;
        }
        WelcomeActHelper helper = welcomeAct.getWelcomeActHelper();
        helper.setCompleteCallback(splashCallback);
        helper.startCountDown();
    }

    public void notifySplashTaskSuccess() {
        WelcomeAct welcomeAct = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        if (welcomeAct != null) {
            welcomeAct.setBIsInitReady(WelcomeAct.WELCOME_ACT_INIT_READY_STATE);
        }
    }
}
