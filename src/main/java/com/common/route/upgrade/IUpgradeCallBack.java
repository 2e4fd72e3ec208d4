/*
 * Callback that receives an int status from an upgrade or forced-update check.
 */
package com.common.route.upgrade;

public interface IUpgradeCallBack {

    void showDialogCallback(int status);
}
