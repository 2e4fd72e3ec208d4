/*
 * Starts log recording through a LogRecordProvider looked up from ServiceLocator on each call, and
 * does nothing when none is registered.
 */
package app.facade;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import locator.ServiceLocator;

/**
 * 日志记录 门面类
 */
public class LogRecordHelper {

    public static void startRecord(Context context) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        LogRecordProvider provider = serviceLocator.getService(LogRecordProvider.class);
        if (provider != null) {
            provider.startRecord(context);
        }

    }
}
