/*
 * Starts the OneSignal SDK only when a FirebaseProvider is registered and the online config does
 * not disable FCM.
 */
package app.facade;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import locator.ServiceLocator;

/**
 * oneSignal 门面类
 */
public class OneSignalHelper {


    public static void initOneSignal() {
        // Only the parsed value 1 disables FCM. The value 0, which is also the default given to
        // the parser, and any other value such as 2 leave FCM enabled, so OneSignal can still
        // start.
        int disableFcmValue = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0);
        boolean disableFcm = disableFcmValue == 1;  //0 是不停用  1 停用

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        FirebaseProvider firebaseProvider = serviceLocator.getService(FirebaseProvider.class);

        if (firebaseProvider != null && !disableFcm) {
            OneSignalProvider provider = serviceLocator.getService(OneSignalProvider.class);
            if (provider != null) {
                provider.initSDK();
            }
        }

    }

}
