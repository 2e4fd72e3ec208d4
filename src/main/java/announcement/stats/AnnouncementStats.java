/*
 * Reports announcement events through BaseActivityHelper.onNewEvent. Show and request-success
 * events are sent with empty parameter maps, and close events carry a type.
 */
package announcement.stats;


import com.common.common.BaseActivityHelper;
import java.util.HashMap;

public class AnnouncementStats {
    public static void reportShow(){
        BaseActivityHelper.onNewEvent("announcement_show",new HashMap<String, Object>());
    }
    public static void reportRequestSuccess(){
        BaseActivityHelper.onNewEvent("announcement_request_success",new HashMap<String, Object>());
    }

    public static void reportClose(int clickBehavior) {
        HashMap<String, Object> map = new HashMap<>();
        // Behaviour 1 is sent as "stop_service". Every other value, including 0 and 2, is sent as
        // "common".
        if(clickBehavior == 1){
            map.put("type","stop_service");
        }else {
            map.put("type","common");
        }
        BaseActivityHelper.onNewEvent("announcement_close",map);
    }
}
