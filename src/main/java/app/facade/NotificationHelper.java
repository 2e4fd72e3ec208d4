/*
 * Static facade over a NotificationProvider, looked up from ServiceLocator on each call, for
 * posting a delayed notification, reading whether notifications are enabled and cancelling the
 * current one. Without a provider the actions do nothing and isNotifyEnabled reports false.
 */
package app.facade;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;

import locator.ServiceLocator;

public class NotificationHelper {

    /**
     * 延迟通知
     */
    public static void showDelayNotify(String content) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        NotificationProvider provider = serviceLocator.getService(NotificationProvider.class);
        if (provider != null) {
            provider.showDelayNotify(content);
        }

    }

    /**
     * 判断通知是否開啟
     */
    public static boolean isNotifyEnabled() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        NotificationProvider provider = serviceLocator.getService(NotificationProvider.class);
        if (provider != null) {
           // The provider's open state is returned as is, so false can also mean that no provider
           // exists.
           return provider.getNotifyOpenState();
        }
        return false;
    }

    /**
     * 取消当前通知
     * @param tag 通知TAG，可为 null
     */
    public static void cancelCurrentNotify(@Nullable String tag) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        NotificationProvider provider = serviceLocator.getService(NotificationProvider.class);
        if (provider != null) {
            // tag may be null, as its annotation allows, and is passed to the provider unchanged.
            provider.cancelCurNotify(tag);
        }
    }
}
