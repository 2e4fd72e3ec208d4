/*
 * Static facade that forwards a named log capture event and its string parameter map to a
 * LogCaptureProvider looked up from ServiceLocator on each call. The event is dropped when no
 * provider is registered.
 */
package app.facade;

import com.common.route.log.LogCaptureProvider;

import java.util.Map;

import locator.ServiceLocator;

/**
 * 日志捕获 门面类
 */
public class LogCaptureHelper {

    /**
     * 上报日志捕获事件
     *
     * @param eventName     事件名称
     * @param eventParaMap  参数map
     */
    public static void reportEvent(String eventName,Map<String, String> eventParaMap) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        LogCaptureProvider provider = serviceLocator.getService(LogCaptureProvider.class);
        if (provider != null) {
            provider.reportEvent(eventName,eventParaMap);
        }

    }


}
