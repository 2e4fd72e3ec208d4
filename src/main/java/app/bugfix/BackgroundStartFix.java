/*
 * After registerLifecycleFix, watches activity resumes through a callback registered on the
 * current app. When an activity whose simple name is StartAct resumes while the flag is set, the
 * tracked WelcomeAct is asked to run initSuccess again. When one named GameAct resumes, the
 * callback unregisters itself and clears the flag. The flag and the callback are static, so this
 * state is shared across the process. LifecycleCallbacksAdapter gives empty bodies for every
 * lifecycle method, so the anonymous subclass overrides only onActivityResumed.
 */
package app.bugfix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.Logger;

public class BackgroundStartFix {
    private static String TAG = "BackgroundStartActFix";

    private static String gameActName = "GameAct";

    private static String startActName = "StartAct";

    private static LifecycleCallbacksAdapter lifecycleCallback;

    private static boolean gameActStarted = false;

    static void reopenGame() {
        openGameActAgain();
    }

    /*
     * 走到StartAct，判断GameAct是否已经启动过，启动过就调用initSuccess打开跳转到GameAct
     */
    public static void registerLifecycleFix() {
        // The flag is set at registration and cleared only in the GameAct branch, so while the
        // callback is registered the StartAct check always passes.
        gameActStarted = true;
        lifecycleCallback = new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                String name = activity.getClass().getSimpleName();
                Logger.LogD(getTag(), "onActivityResumed : " + name + ", alreadyStartGameAct : " + gameActStarted);
                // Only the simple class name is compared, ignoring case, so a StartAct class in
                // any package matches.
                if (name.equalsIgnoreCase(startActName)) {
                    if (gameActStarted) reopenGame();
                } else if (name.equalsIgnoreCase(gameActName)) {
                    // Unregistering on the first GameAct resume makes the fix fire for one cycle
                    // only. Nulling the field lets a later registerLifecycleFix start again from a
                    // fresh callback.
                    UserApp.curApp().unregisterActivityLifecycleCallbacks(lifecycleCallback);
                    lifecycleCallback = null;
                    gameActStarted = false;
                }
            }
        };

        UserApp.curApp().registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    private static void openGameActAgain() {
        WelcomeAct welcomePage = (WelcomeAct) ActivityTracker.getInstance().getWelcomeAct();
        Logger.LogD(TAG, "Open GameAct Again");
        // When the tracker has no welcome activity, nothing is reopened and only the log line is
        // written.
        if (welcomePage != null) welcomePage.initSuccess();
    }

    static String getTag() {
        return TAG;
    }

    public static class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull Activity activity) {}

        @Override
        public void onActivityPaused(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    }
}
