/*
 * Runs on the UI thread: builds a new dialog, stores it in the manager so isShowing sees it, and
 * attaches the dismiss listener before showing. It then reports the show event, shows the dialog
 * and calls back 1.
 */
package app.update.age;

import android.app.Activity;

import app.dialog2.ForceUpdateDialog;

import com.common.route.upgrade.IUpgradeCallBack;

class ShowDialogRunnable implements Runnable {
    final ForceUpdateManager manager;
    final Activity activity;
    final IUpgradeCallBack callBack;

    ShowDialogRunnable(ForceUpdateManager manager, Activity activity, IUpgradeCallBack callBack) {
        this.manager = manager;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        manager.dialog = new ForceUpdateDialog(activity);
        manager.dialog.setOnDismissListener(new ForceUpdateDismissListener(this));
        manager.reportShowEvent();
        manager.dialog.show();
        callBack.showDialogCallback(1);
    }
}
