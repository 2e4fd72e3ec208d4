/*
 * Routes the eligible-age alert and its limit level to the EligibleAgeProvider the Router returns,
 * looked up on each call. Without a provider, no alert is shown, but the dismiss listener, if
 * given, is called at once so a flow waiting on dismissal still proceeds; the level reads 0 and
 * dismissing does nothing.
 */
package app.route.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.common.route.eligibleage.EligibleAgeProvider;
import com.common.route.eligibleage.OnEligibleDismissListener;
import com.fendarel.Router;

/**
 * 合规年龄提示弹窗
 */

public class EldeZoHelper {

    public static void showEldeZoAlert(Activity activity) {
        showEldeZoAlert(activity, null);
    }

    public static void showEldeZoAlert(Activity activity, @Nullable OnEligibleDismissListener eligibleDismissListener) {
        EligibleAgeProvider eldeZoProvider = Router.getInstance().getSingleProvider(EligibleAgeProvider.class);
        if (eldeZoProvider == null) {
            if (eligibleDismissListener != null) {
                // This stands in for the alert closing, since no alert was shown.
                eligibleDismissListener.onEligibleDismiss();
            }
        } else {
            eldeZoProvider.showEldeZoAlert(activity, eligibleDismissListener);
        }
    }

    /**
     * 年龄限制等级，未注册服务时返回 0
     */
    public static int getUnderAgeLimitLevelStatic() {
        EligibleAgeProvider eldeZoProvider = Router.getInstance().getSingleProvider(EligibleAgeProvider.class);
        if (eldeZoProvider == null) {
            return 0;
        }
        // Any nonzero level comes only from the provider; this helper itself produces only 0.
        return eldeZoProvider.getUnderAgeLimitLevelStatic();
    }

    public static void dismissEldeZoAlert() {
        EligibleAgeProvider eldeZoProvider = Router.getInstance().getSingleProvider(EligibleAgeProvider.class);
        if (eldeZoProvider != null) {
            eldeZoProvider.dismissEldeZoAlert();
        }
    }
}
