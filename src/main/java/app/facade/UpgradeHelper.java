/*
 * Drives in-app upgrade flows by forwarding lifecycle events, config loading, dialogs and the
 * entrance check to upgrade providers from ServiceLocator. UpgradeProvider serves
 * onWelcomeLoadConfig and showUpgradeDialog, and ForeignUpgradeProvider serves every other method.
 * Each method first writes a debug log line naming itself and then repeats its provider lookup, so
 * the log line appears even when no provider exists and the call does nothing.
 */
package app.facade;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.Logger;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

import locator.ServiceLocator;

public class UpgradeHelper  {
    /**
     * Tag shared by all the debug log lines below.
     */
    private static String logTag = "UpgradeHelper";

    /**
     * The activity lifecycle hooks (create, pause, resume, destroy) all go to
     * ForeignUpgradeProvider, and only create passes the Activity along.
     */
    public static void onActivityCreate(final Activity context) {
        Logger.LogD(logTag, "call onActivityCreate method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityCreate(context);
        }
    }

    public static void onActivityPause() {
        Logger.LogD(logTag, "call onActivityPause method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityPause();
        }
    }

    /**
     * Unlike the lifecycle hooks, this uses UpgradeProvider, so it does nothing when only
     * ForeignUpgradeProvider is registered.
     */
    public static void onWelcomeLoadConfig() {
        Logger.LogD(logTag, "call onWelcomeLoadConfig method");
        UpgradeProvider provider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if (provider != null) {
            provider.onWelcomeLoadConfig();
        }
    }

    public static void onActivityResume() {
        Logger.LogD(logTag, "call onActivityResume method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityResume();
        }
    }

    public static void doLoadConfig(Context context){
        Logger.LogD(logTag, "call doLoadConfig method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.doLoadConfig(context);
        }
    }

    /**
     * The callback still gets an answer without a provider: 0, delivered at once. If the callback
     * is null, the missing provider is not reported.
     */
    public static void showUpgradeDialog(final IUpgradeCallBack upgradeCallBack){
        Logger.LogD(logTag, "call showUpgradeDialog method");
        UpgradeProvider provider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if (provider != null) {
            provider.showUpgradeDialog(upgradeCallBack);
        } else {
            if (upgradeCallBack != null) {
                upgradeCallBack.showDialogCallback(0);
            }
        }
    }

    /**
     * Takes no Context or callback, so it has no fallback to report when the provider is missing.
     */
    public static void showClickDialog(){
        Logger.LogD(logTag, "call showClickDialog method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showClickDialog();
        }
    }

    public static void onActivityDestroy(){
        Logger.LogD(logTag, "call onActivityDestroy method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityDestroy();
        }
    }

    public static void showConfigDialog(Context context){
        Logger.LogD(logTag, "call showConfigDialog method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showConfigDialog(context);
        }
    }

    /**
     * Answers false when no ForeignUpgradeProvider is found, after logging first as every method
     * here does.
     */
    public static boolean checkShowUpdateEntrance(){
        Logger.LogD(logTag, "call checkShowUpdateEntrance method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (provider != null) {
            return provider.checkShowUpdateEntrance();
        }
        return false;
    }

}
