/*
 * Overrides closeActivity, and through it finishAct, so the tracked activity is finished only
 * while finishBlocked is false.
 */
package app.activity2;

import app.activity.ActivityProvider;

/**
 * 重写基线方法
 */
public abstract class FinishGuardActivity extends BaseActivity implements ActivityProvider {
    private boolean finishBlocked = false;

    public void closeActivity() {
        if (!finishBlocked) {
            super.closeActivity();
        }
    }
}
