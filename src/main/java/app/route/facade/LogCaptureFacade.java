/*
 * Sends a named event with string parameters to a LogCaptureProvider fetched on each call,
 * dropping it if none exists.
 */
package app.route.facade;

import com.common.route.log.LogCaptureProvider;
import com.fendarel.Router;

import java.util.Map;

public class LogCaptureFacade {

    public static void reportEvent(String eventName, Map<String, String> map){
        LogCaptureProvider manager = Router.getInstance().getSingleProvider(LogCaptureProvider.class);
        if (null != manager) {
            manager.reportEvent(eventName,map);
        }
    }
}
