/*
 * Answers which activity holders are usable right now. A holder counts as alive only if it hands
 * out an Activity that is neither finishing nor destroyed. Every method that returns a holder or
 * an Activity goes through that test, so a stale reference comes back as null. The splash is
 * remembered from onWelcomeActCreate, the main activity is read from UserAppHelper, and the top
 * holder is searched for in the list that ActivityLifecycleUtils keeps; isGameStarted alone reads
 * ActManager's game template instead.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.ContextWrapper;

import app.activity.ActivityController;

import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityLifecycleUtils;

import java.util.List;

/**
 * Finds the activity holders: the splash, the main (game) activity and the newest live holder.
 * The newest holder is one accessor that callers reach under several names (getCurrentAct,
 * getTopAct, getCurrentHolder, ...); the *Activity names hand out its Activity.
 */
public class ActivityTracker {
    /**
     * Built lazily on the first getInstance call; the synchronized getter keeps two threads from
     * creating two trackers.
     */
    private static ActivityTracker instance;

    /**
     * Never cleared here: a dead splash stays referenced, and getWelcomeAct hides it through
     * isAlive.
     */
    private ActivityController welcomeAct;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void onWelcomeActCreate(ActivityController act) {
        welcomeAct = act;
    }

    public ActivityController getWelcomeAct() {
        return isAlive(welcomeAct) ? welcomeAct : null;
    }

    public ActivityController getMainAct() {
        // UserAppHelper hands out a plain Object; anything that is not an ActivityController
        // counts as no main activity.
        Object mainAct = UserAppHelper.getInstance().getMainAct();
        return mainAct instanceof ActivityController && isAlive((ActivityController) mainAct)
                ? (ActivityController) mainAct : null;
    }

    public boolean isMainActActive() {
        return getMainAct() != null;
    }

    public boolean isGameStarted() {
        // Reads only whether a game template is registered, not whether its activity is still
        // alive.
        return ActManager.getInstance().getGameTemplate() != null;
    }

    /**
     * The newest live activity that is a holder.
     */
    public ActivityController getTopHolder() {
        List<Activity> activities = ActivityLifecycleUtils.getInstance(UserAppHelper.curApp()).getActivities();
        if (activities != null) {
            // The first live holder in the list's own order wins. Entries that are not holders or
            // are dead are skipped, and a null list gives null.
            for (Activity activity : activities) {
                if (activity instanceof ActivityController && isAlive((ActivityController) activity)) {
                    return (ActivityController) activity;
                }
            }
        }
        return null;
    }

    /**
     * A holder is on top while the app is in the foreground.
     */
    public boolean hasTopActivity() {
        // With a live holder but the app in the background this is false; useProvider skips the
        // background test.
        return getTopHolder() != null && !ActivityLifecycleUtils.getInstance(UserAppHelper.curApp()).isInBackground();
    }

    public ActivityController getBackHolder() {
        return getTopHolder();
    }

    public ActivityController getCurrentHolder() {
        return getTopHolder();
    }

    public ActivityController getCurrentAct() {
        return getTopHolder();
    }

    public ActivityController getCurrent() {
        return getTopHolder();
    }

    public ActivityController getTopAct() {
        return getTopHolder();
    }

    public ActivityController getProvider() {
        return getTopHolder();
    }

    public boolean useProvider() {
        return getTopHolder() != null;
    }

    public Activity getCurrentActivity() {
        ActivityController holder = getTopHolder();
        return holder == null ? null : holder.getAct();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public ContextWrapper getCurrentContext() {
        return getCurrentActivity();
    }

    private static boolean isAlive(ActivityController holder) {
        // A null holder and a holder without an Activity both count as dead.
        if (holder == null || holder.getAct() == null) {
            return false;
        }
        Activity act = holder.getAct();
        return !act.isFinishing() && !act.isDestroyed();
    }
}
