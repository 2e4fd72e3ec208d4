/*
 * Passes certification work (status updates, the limit-pay dialog, checks, cancellation and
 * configuration changes) through to a CertificationProvider from ServiceLocator. Unlike the cached
 * helpers, each method repeats the lookup on every call, so it always uses whatever the locator
 * returns at that moment. When none is found, every method is a no-op except startCheckForResult,
 * which reports to its callback.
 */
package app.facade;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationDialogCallback;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import locator.ServiceLocator;

public class CertificationHelper {

    /**
     * newStatus is handed over untouched, with no range check here.
     */
    public static void setCertification(int newStatus) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.setCertification(newStatus);
        }
    }

    public static void showLimitPayDialog(Context context) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.showLimitPayDialog(context);
        }
    }

    /**
     * backgroundLimit and callback go to the provider unchanged. This method invokes the callback
     * itself only in the no-provider branch below.
     */
    public static void startCheckForResult(Context context, final boolean backgroundLimit, final CertificationResultCallback callback) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckForResult(context, backgroundLimit, callback);
        } else {
            // Without a provider the check counts as passed
            if (callback != null) {
                // Runs synchronously, before this method returns, with true for both arguments. A
                // null callback means the missing provider is not reported to anyone.
                callback.onResult(true, true);
            }
        }
    }

    /**
     * Same as startCheck(context, null): the provider gets no dialog callback.
     */
    public static void startCheckSimple(Context context) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.startCheck(context, null);
        }
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.onConfigurationChanged(context, newConfig);
        }
    }

    public static void startCheckFromPayLimit(final Context context) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckFromPayLimit(context);
        }
    }

    public static void startCheck(final Context context, CertificationDialogCallback dialogCallback) {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.startCheck(context, dialogCallback);
        }
    }

    public static void cancelCertification() {
        CertificationProvider provider = ServiceLocator.getInstance().getService(CertificationProvider.class);
        if (provider != null) {
            provider.cancelCertification();
        }
    }

}
