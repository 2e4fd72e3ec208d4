/*
 * Initializes OneSignal only when a Firebase provider is registered and the online config does not
 * disable FCM.
 */
package app.route.facade;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.DataConverter;
import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.fendarel.Router;

/**
 * sdk初始化工具类
 */
public class SdkInitFacade {

    public static void initSDK(){
        /**禁用FCM推送*/
        int disable_fcm = DataConverter.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0);
        //存在firebase且未禁用FCM时初始化OneSignal
        FirebaseProvider manager = Router.getInstance().getSingleProvider(FirebaseProvider.class);
        // disable_fcm falls back to the default 0 passed in; only the exact value 1 blocks
        // startup, so 0 or 2 both let OneSignal start.
        if (null != manager && (disable_fcm != 1)) {
            OneSignalProvider manager0 = Router.getInstance().getSingleProvider(OneSignalProvider.class);
            if (manager0 != null) {
                manager0.initSDK();
            }
        }
    }
}
