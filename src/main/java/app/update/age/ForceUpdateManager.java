/*
 * Shows a forced-upgrade dialog when the online ForceUpgrade flag is "1". startCheck reads the
 * flag and, when an activity is given, the upgrade app id, then posts ShowDialogRunnable to the UI
 * thread, which creates the dialog and reports the show event. The dialog's dismiss listener
 * reports the jump event and opens a market page. The callback gets 0 whenever no dialog is
 * scheduled and 1 after one is shown, so it must be non-null.
 */
package app.update.age;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog2.ForceUpdateDialog;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import java.util.HashMap;

/**
 * 强制升级：在线参数 ForceUpgrade 为 "1" 时弹出强制升级弹窗
 */
public class ForceUpdateManager implements ForceUpdateProvider {
    private static String TAG = "COM-ForceUpdateProvider";

    /**
     * Cached ForceUpgrade value; while it is null or empty it is read again on the next
     * startCheck.
     */
    private String forceUpgradeFlag = null;
    String upgradeAppId = null;
    /**
     * Set by ShowDialogRunnable to the newest dialog; null until then, so isShowing starts out
     * false.
     */
    ForceUpdateDialog dialog;

    @Override
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void startCheck(final Activity activity, final IUpgradeCallBack callBack) {
        if (TextUtils.isEmpty(forceUpgradeFlag)) {
            String configValue = BaseActivityHelper.getOnlineConfigParams("ForceUpgrade");
            forceUpgradeFlag = ConfigValueParser.parseString(configValue, null);
        }
        // Only exactly "1" continues; any other value, or none, calls back 0 without a dialog.
        if (!"1".equals(forceUpgradeFlag)) {
            callBack.showDialogCallback(0);
            return;
        }
        // With a null activity nothing is shown and 0 is called back. The upgrade id is re-read each time a dialog is
        // scheduled.
        if (activity != null) {
            String upgradeAppValue = BaseActivityHelper.getOnlineConfigParams("UpgradeAppID");
            upgradeAppId = ConfigValueParser.parseString(upgradeAppValue, null);
            activity.runOnUiThread(new ShowDialogRunnable(this, activity, callBack));
        } else {
            callBack.showDialogCallback(0);
        }

    }

    /**
     * Show and jump are both logged as app_force_upgrade, told apart by state "1" and "2".
     */
    final void reportShowEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", "1");
        BaseActivityHelper.onNewEvent("app_force_upgrade", map);
        Logger.LogD(TAG, "强制升级弹窗展示事件上报");
    }

    final void reportJumpEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", "2");
        BaseActivityHelper.onNewEvent("app_force_upgrade", map);
        Logger.LogD(TAG, "强制升级弹窗跳转事件上报");
    }

    static String getTag() {
        return TAG;
    }
}
