/*
 * Adds empty save-state, start and restore-state hooks on top of BaseActivity, so subclasses
 * override only those they need.
 */
package app.activity2;

import android.os.Bundle;

import app.activity.ActivityController;

/**
 * 骨架模版
 */
public abstract class DefaultActivity extends BaseActivity implements ActivityController {
    public void onSaveState(Bundle outState) {
    }

    public void onStartHook() {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

}
