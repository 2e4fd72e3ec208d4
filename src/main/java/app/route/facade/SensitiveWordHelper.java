/*
 * Starts and runs third-party sensitive-info checks through the SensitiveWordProvider the Router
 * returns on each call, doing nothing when none exists.
 */
package app.route.facade;

import com.common.common.utils.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.fendarel.Router;

public class SensitiveWordHelper {

    public static void init() {
        SensitiveWordProvider wordProvider = Router.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (wordProvider != null) {
            wordProvider.init();
        }
    }

    public static void checkThirdSensitiveInfo(int proId, String infoId, String info, ResultCallback<String> callback) {
        SensitiveWordProvider wordProvider = Router.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (wordProvider != null) {
            // Without a provider the callback is never called, so a caller waiting on it gets no
            // result.
            wordProvider.checkThirdSensitiveInfo(proId, infoId, info, callback);
        }
    }
}
