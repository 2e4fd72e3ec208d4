/*
 * Forwards consent queries and consent-dialog requests to whichever GDPRProvider the
 * ServiceLocator returns, so callers need not check whether a consent module is present. Every
 * method looks the provider up again on each call rather than caching it. When the lookup yields
 * null, each method falls back to a fixed answer: false for the engagement and EEA-location
 * checks, true for UMP, personalized ads and EEA data collection, 0 for the state code, and an
 * immediate delegate completion for the dialog requests.
 */
package app.privacy;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import locator.ServiceLocator;

public class GdprHelper {
    public static void initGdpr(Context context) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            gdprProvider.init(context);
        }
    }

    /**
     * Returns false when no provider is registered; isLocationInEeaOrUnknown does the same.
     */
    public static boolean isGdprEngagementSatisfied() {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.isSatisfiedGDPREngagement();
        }
        return false;
    }

    public static boolean isLocationInEeaOrUnknown() {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.locationInEeaOrUnknown();
        }
        return false;
    }

    /**
     * Unlike the engagement and location checks, the fallback here is true, so the UMP path is
     * assumed when no provider is registered.
     */
    public static boolean isUmpEnabled() {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.isUseUmp();
        }
        return true;
    }

    /**
     * 0 is only the no-provider answer; any other code comes from the provider.
     */
    public static int getGdprStateCode(Context context) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.getGDPRStateCode(context);
        }
        return 0;
    }

    /**
     * Without a provider the delegate is still completed at once with -1, 1 and a fixed message,
     * so a caller waiting on onComplete can continue; a null delegate is skipped.
     */
    public static void showGdprInLauncher(Context context, NewGDPRDelegate delegate) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            gdprProvider.showGDPRInLauncher(context, delegate);
        } else {
            if (null != delegate) {
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
        }
    }

    public static void setUmpResultListener(UmpResultListener listener) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            gdprProvider.setUmpResultListener(listener);
        }
    }

    /**
     * Falls back to the permissive answer (true) when no provider exists, as canCollectDataInEea
     * does.
     */
    public static boolean isPersonalAdsAllowed(Context context) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.isAllowShowPersonalAds(context);
        }
        return true;
    }

    /**
     * Same fallback as showGdprInLauncher: reason and action are ignored and any delegate
     * completes immediately.
     */
    public static void showGdprInApp(Context context, int reason, String action, NewGDPRDelegate delegate) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            gdprProvider.showGDPRInApp(context, reason, action, delegate);
        } else {
            if (null != delegate) {
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
        }
    }

    public static boolean canCollectDataInEea(Context context) {
        GDPRProvider gdprProvider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (null != gdprProvider) {
            return gdprProvider.canCollectDataInEEA(context);
        }else {
            return true;
        }
    }
}
