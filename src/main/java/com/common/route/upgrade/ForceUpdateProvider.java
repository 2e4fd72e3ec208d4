package com.common.route.upgrade;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Forced update check.
 */
public interface ForceUpdateProvider extends IProvider {

    boolean isShowing();

    void startCheck(Activity activity);
}
