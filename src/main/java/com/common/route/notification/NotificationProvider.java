/*
 * Notification service as an IProvider: a delayed notify by content, cancel by tag, and whether
 * notifications are on.
 */
package com.common.route.notification;

import com.fendarel.service.IProvider;

/**
 * Local notifications.
 */
public interface NotificationProvider extends IProvider {

    void showDelayNotify(String content);

    void cancelCurNotify(String tag);

    boolean getNotifyOpenState();
}
