/*
 * Shows and dismisses the rating dialog through a RateProvider looked up from Router on each call;
 * both calls do nothing when no provider is registered.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.rate.RateProvider;
import com.fendarel.Router;

public class RateFacade {
    /**
     * Nothing here tracks whether a dialog is showing; that state is left to the provider.
     */
    public static void dismissRateDialog() {
        RateProvider rateProvider = Router.getInstance().getSingleProvider(RateProvider.class);
        if (rateProvider != null) {
            rateProvider.dismissRateDialog();
        }
    }


    public static void showRateDialog(Context mContext) {
        RateProvider rateProvider = Router.getInstance().getSingleProvider(RateProvider.class);
        if (rateProvider != null) {
            rateProvider.showRateDialog(mContext);
        }
    }
}
