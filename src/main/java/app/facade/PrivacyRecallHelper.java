/*
 * Forwards the privacy recall check and the open call to a PrivacyRecallProvider, which is looked
 * up again on each call.
 */
package app.facade;

import com.common.route.privacy.PrivacyRecallProvider;

import locator.ServiceLocator;

public class PrivacyRecallHelper {
    public static boolean showPrivacyRecall() {
        PrivacyRecallProvider provider = ServiceLocator.getInstance().getService(PrivacyRecallProvider.class);
        if (provider != null) {
            return provider.showPrivacyRecall();
        }
        // Answers false when no provider is registered.
        return false;
    }

    public static void openPrivacyRecall() {
        PrivacyRecallProvider provider = ServiceLocator.getInstance().getService(PrivacyRecallProvider.class);
        if (provider != null) {
            provider.openPrivacyRecallAct();
        }
    }

}
