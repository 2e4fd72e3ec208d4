/*
 * Shows the rating dialog through a RateProvider from ServiceLocator, which is looked up on every
 * call and skipped if absent.
 */
package app.facade;

import android.content.Context;

import com.common.route.rate.RateProvider;

import locator.ServiceLocator;

public class RateHelper {
    public static void showRateDialog(Context context) {
        RateProvider provider = ServiceLocator.getInstance().getService(RateProvider.class);
        if (provider != null) {
            provider.showRateDialog(context);
        }
    }
}
