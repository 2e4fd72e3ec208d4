/*
 * Forwards delayed notifications, cancellation and the open-state query to the
 * NotificationProvider the Router returns on each call. With no provider the first two do nothing
 * and the state reads false.
 */
package app.route.facade;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;
import com.fendarel.Router;

/**
 * 通知帮助类
 */
public class NotificationHelper {

    public static void showDelayNotify(String deepLinkStr) {
        NotificationProvider provider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (provider != null) {
            provider.showDelayNotify(deepLinkStr);
        }
    }

    /**
     * gameName may be null and is passed on as is.
     */
    public static void cancelCurNotify(@Nullable String gameName) {
        NotificationProvider provider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (provider != null) {
            provider.cancelCurNotify(gameName);
        }
    }

    public static boolean getNotifyOpenState() {
        NotificationProvider provider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (provider != null) {
            return provider.getNotifyOpenState();
        }
        return false;
    }
}
