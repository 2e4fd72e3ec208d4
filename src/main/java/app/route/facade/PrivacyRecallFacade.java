/*
 * Opens the privacy recall screen and reports whether it should be shown, through a
 * PrivacyRecallProvider fetched from Router on each call.
 */
package app.route.facade;

import com.common.route.privacy.PrivacyRecallProvider;
import com.fendarel.Router;

public class PrivacyRecallFacade {

    public static void openPrivacyRecallAct() {
        PrivacyRecallProvider manager = Router.getInstance().getSingleProvider(PrivacyRecallProvider.class);
        if (null != manager) {
            manager.openPrivacyRecallAct();
        }
    }
    /**
     * 是否显示隐私授权召回弹窗
     */
    public static boolean showPrivacyRecall() {
        PrivacyRecallProvider manager = Router.getInstance().getSingleProvider(PrivacyRecallProvider.class);
        // With no provider the answer is false, so callers see no need to show the prompt.
        return manager != null &&  manager.showPrivacyRecall();
    }
}
