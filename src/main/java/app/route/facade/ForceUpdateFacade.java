/*
 * Starts a forced-update check through a routed ForceUpdateProvider, unless none exists or its
 * dialog is already showing.
 */
package app.route.facade;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.fendarel.Router;

public class ForceUpdateFacade {

    public static void startCheck(Activity context, IUpgradeCallBack iUpgradeCallBack) {
        ForceUpdateProvider manager = Router.getInstance().getSingleProvider(ForceUpdateProvider.class);
        if (manager != null && !manager.isShowing()) {
            manager.startCheck(context, iUpgradeCallBack);
        } else {
            // Both fallback cases answer at once with showDialogCallback(0), so iUpgradeCallBack
            // must not be null on this path.
            iUpgradeCallBack.showDialogCallback(0);
        }
    }


    public static boolean isShowing(){
        ForceUpdateProvider manager = Router.getInstance().getSingleProvider(ForceUpdateProvider.class);
        // false when no provider is registered.
        return manager != null && manager.isShowing();
    }

}
