/*
 * Routes privacy-consent work to two separately located services. PrivacyBaseProvider answers the
 * permission queries, opens the policy, terms and filing pages, and receives the background state.
 * PrivacyProvider drives the confirm and privacy dialogs and their teardown. Each provider is
 * fetched from the ServiceLocator on first use and kept in a static field, so later calls reuse
 * that instance. When a provider is absent, queries fall back to fixed answers and dialog requests
 * complete their delegate immediately, so the caller's flow can continue.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.Logger;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import locator.ServiceLocator;

public class PrivacyHelper {

    /**
     * Filled lazily by getPrivacyProvider; privacyBaseProvider below is filled the same way by
     * getBaseProvider.
     */
    private static PrivacyProvider privacyProvider;
    private static PrivacyBaseProvider privacyBaseProvider;

    /**
     * A null lookup result is not cached, so a provider registered later is still picked up on the
     * next call; getPrivacyProvider behaves the same.
     */
    private static PrivacyBaseProvider getBaseProvider() {
        if (null == privacyBaseProvider) {
            privacyBaseProvider = ServiceLocator.getInstance().getService(PrivacyBaseProvider.class);
        }
        return privacyBaseProvider;
    }

    private static PrivacyProvider getPrivacyProvider() {
        if (null == privacyProvider) {
            privacyProvider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        }
        return privacyProvider;
    }

    /**
     * Returns false without a provider, the same answer isCollectUserInfoAllowed gives.
     */
    public static boolean isUserInfoCollectAllowedNoLog() {
        PrivacyBaseProvider privacyBaseProvider = getBaseProvider();
        if (null != privacyBaseProvider) {
            return privacyBaseProvider.isAllowCollectUserInfoNorLogError();
        }
        return false;
    }

    public static void openAppFilingPage() {
        Logger.LogD("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider privacyBaseProvider = getBaseProvider();
        if (null != privacyBaseProvider) {
            privacyBaseProvider.gotoAppFilingGovWeb();
        }
    }

    public static void setAppEnterBackground(boolean inBackground) {
        PrivacyBaseProvider privacyBaseProvider = getBaseProvider();
        if (null != privacyBaseProvider) {
            privacyBaseProvider.setAppEnterBackgroundState(inBackground);
        }
    }

    /**
     * Without a provider the delegate completes at once with code 0, while showPrivacy uses code 1
     * in the same situation, so the two fallbacks differ.
     */
    public static void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        Logger.LogD("COM-PrivacyHelper", "method enterConfirmPage");
        PrivacyProvider privacyProvider = getPrivacyProvider();
        if (null != privacyProvider) {
            privacyProvider.enterConfirmPage(context, delegate);
        } else {
            if (null != delegate) {
                delegate.onComplete(0, "返回成功");
            }
        }
    }

    public static void reopenConfirmPage() {
        Logger.LogD("COM-PrivacyHelper", "method reopenConfirmPage");
        PrivacyProvider privacyProvider = getPrivacyProvider();
        if (null != privacyProvider) {
            privacyProvider.reopenConfirmPage();
        }
    }

    public static boolean isShowPrivacy(Context context) {
        Logger.LogD("COM-PrivacyHelper", "method isShowPrivacy");
        PrivacyBaseProvider privacyBaseProvider = getBaseProvider();
        if (null != privacyBaseProvider) {
            return privacyBaseProvider.isShowPrivacy(context);
        }
        return false;
    }

    /**
     * This and gotoTermsServiceStatic only forward the activity; with no base provider they do
     * nothing.
     */
    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        Logger.LogD("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider privacyBaseProvider = getBaseProvider();
        if (null != privacyBaseProvider) {
            privacyBaseProvider.gotoPrivacyPolicy(activity);
        }
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity) {
        Logger.LogD("COM-PrivacyHelper", "method gotoTermsServiceStatic");
        PrivacyBaseProvider privacyManager = getBaseProvider();
        if (null != privacyManager) {
            privacyManager.gotoTermsService(activity);
        }
    }

    /**
     * Unlike the other boolean queries here, the fallback is true, so occasions are treated as
     * limited when no base provider exists.
     */
    public static boolean isOccasionLimited() {
        PrivacyBaseProvider privacyManager = getBaseProvider();
        if (null != privacyManager) {
            return privacyManager.getOccasionLimitation();
        }
        return true;
    }

    public static void showPrivacy(Context context, PrivacyDelegate delegate) {
        Logger.LogD("COM-PrivacyHelper", "method showPrivacy");
        PrivacyProvider privacyProvider = getPrivacyProvider();
        if (null != privacyProvider) {
            privacyProvider.showPrivacy(context, delegate);
        } else {
            if (null != delegate) {
                delegate.onComplete(1, "PrivacyManagerTest");
            }
        }
    }

    /**
     * Only the dialog provider is torn down; the cached reference stays set, so a later call
     * reuses the same instance.
     */
    public static void destroyPrivacy() {
        Logger.LogD("COM-PrivacyHelper", "method onDestroy");
        PrivacyProvider privacyProvider = getPrivacyProvider();
        if (null != privacyProvider) {
            privacyProvider.onDestroy();
        }
    }

    public static boolean isCollectUserInfoAllowed() {
        PrivacyBaseProvider privacyManager = getBaseProvider();
        if (null != privacyManager) {
            return privacyManager.allowCollectUserInfo();
        }
        return false;
    }
}
