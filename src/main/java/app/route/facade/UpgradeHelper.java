/*
 * Splits upgrade work between two providers from the Router. ForeignUpgradeProvider handles config
 * loading, the config and click dialogs, the update-entrance check and the activity lifecycle;
 * UpgradeProvider handles the welcome-time config and the upgrade dialog. Every method logs its
 * name at debug level before the lookup, so the log shows the call even when no provider exists.
 * Lookups happen on each call; missing providers turn void calls into no-ops, the entrance check
 * into false and the upgrade dialog into an immediate callback with 0.
 */
package app.route.facade;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.Logger;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;

public class UpgradeHelper {
    /**
     * This is the tag on every debug line in this class; it is not final, so it can be reassigned.
     */
    private static String TAG = "UpgradeHelper";
    public static void doLoadConfig(Context context) {
        Logger.LogD(TAG, "call doLoadConfig method");
        // This uses ForeignUpgradeProvider, not the UpgradeProvider that onWelcomeLoadConfig loads
        // through.
        ForeignUpgradeProvider foreignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.doLoadConfig(context);
        }
    }

    public static void showConfigDialog(Context context) {
        Logger.LogD(TAG, "call showConfigDialog method");
        ForeignUpgradeProvider foreignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.showConfigDialog(context);
        }
    }

    public static void onWelcomeLoadConfig() {
        Logger.LogD(TAG, "call onWelcomeLoadConfig method");
        UpgradeProvider upgradeProvider = Router.getInstance().getSingleProvider(UpgradeProvider.class);
        if (upgradeProvider != null) {
            upgradeProvider.onWelcomeLoadConfig();
        }
    }

    public static void showUpgradeDialog(IUpgradeCallBack iUpgradeCallBack) {
        Logger.LogD(TAG, "call showUpgradeDialog method");
        UpgradeProvider upgradeProvider = Router.getInstance().getSingleProvider(UpgradeProvider.class);
        if (upgradeProvider == null) {
            if (iUpgradeCallBack != null) {
                // The callback gets 0 so a caller waiting on the dialog result continues even
                // though no dialog appears.
                iUpgradeCallBack.showDialogCallback(0);
            }
        } else {
            upgradeProvider.showUpgradeDialog(iUpgradeCallBack);
        }
    }

    public static boolean checkShowUpdateEntrance() {
        Logger.LogD(TAG, "call checkShowUpdateEntrance method");
        // The local variable shares its type's name, so
        // ForeignUpgradeProvider.checkShowUpdateEntrance() below is an instance call on this
        // local: Java resolves the name to the variable before the type.
        ForeignUpgradeProvider ForeignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (ForeignUpgradeProvider != null) {
            return ForeignUpgradeProvider.checkShowUpdateEntrance();
        } else {
            return false;
        }
    }

    public static void showClickDialog() {
        Logger.LogD(TAG, "call showClickDialog method");
        ForeignUpgradeProvider foreignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.showClickDialog();
        }
    }

    /**
     * The lifecycle hooks go only to ForeignUpgradeProvider, and only when the host activity calls
     * them.
     */
    public static void onActivityCreate(Activity activity) {
        Logger.LogD(TAG, "call onActivityCreate method");
        // This uses the same local-shadows-type naming as checkShowUpdateEntrance.
        ForeignUpgradeProvider ForeignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (ForeignUpgradeProvider != null) {
            ForeignUpgradeProvider.onActivityCreate(activity);
        }
    }

    public static void onActivityResume() {
        Logger.LogD(TAG, "call onActivityResume method");
        ForeignUpgradeProvider foreignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.onActivityResume();
        }
    }

    public static void onActivityPause() {
        Logger.LogD(TAG, "call onActivityPause method");
        ForeignUpgradeProvider foreignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.onActivityPause();
        }
    }

    public static void onActivityDestroy() {
        Logger.LogD(TAG, "call onActivityDestroy method");
        // This uses the same local-shadows-type naming again; the call below goes to the instance.
        ForeignUpgradeProvider ForeignUpgradeProvider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (ForeignUpgradeProvider != null) {
            ForeignUpgradeProvider.onActivityDestroy();
        }
    }
}
