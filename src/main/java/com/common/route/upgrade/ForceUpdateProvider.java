package com.common.route.upgrade;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Forced update check.
 */
public interface ForceUpdateProvider extends IProvider {

    boolean isShowing();

    /** Calls back with 0 when no dialog is shown, and with 1 once the dialog shows. */
    void startCheck(Activity activity, IUpgradeCallBack callBack);
}
