package app.facade;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import locator.ServiceLocator;

public class ForceUpdateHelper {
    public static void startForceUpdateCheck(Activity activity, IUpgradeCallBack iUpgradeCallBack) {
        ForceUpdateProvider provider = ServiceLocator.getInstance().getService(ForceUpdateProvider.class);
        // The callback gets 0 at once if there is no provider or one is already showing; otherwise
        // the provider calls it back. It must be non-null.
        if (provider == null || provider.isShowing()) {
            iUpgradeCallBack.showDialogCallback(0);
        } else {
            provider.startCheck(activity, iUpgradeCallBack);
        }
    }
}
