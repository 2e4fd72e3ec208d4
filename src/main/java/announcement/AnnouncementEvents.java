/*
 * Reports announcement close, request-success and show events by passing an event name and an
 * attribute map to BaseActivityHelper.onNewEvent.
 */
package announcement;


import com.common.common.BaseActivityHelper;
import java.util.HashMap;

public class AnnouncementEvents {
    public AnnouncementEvents() {
    }

    /**
     * Type 1 is reported as a service-stop close; every other value, including 0 or negatives,
     * falls into the common case.
     */
    public static void onClose(int type){
        HashMap<String, Object> data = new HashMap<>();
        if (type == 1){
            data.put("type", "stop_service");
        } else {
            data.put("type", "common");
        }
        BaseActivityHelper.onNewEvent("announcement_close", data);
    }

    public static void onReady(){
        HashMap<String, Object> data = new HashMap<>();
        BaseActivityHelper.onNewEvent("announcement_request_success", data);
    }

    public static void onShow(){
        HashMap<String, Object> data = new HashMap<>();
        BaseActivityHelper.onNewEvent("announcement_show", data);
    }
}
