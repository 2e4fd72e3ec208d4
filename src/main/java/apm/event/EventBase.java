/*
 * Base for upload events: subclasses set the event name, callers add key/value pairs through put
 * or putAll, and fieldsToJson copies the map into a new JSONObject each time it is called.
 */
package apm.event;

import android.util.ArrayMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventBase {
    protected String eventName;
    // 上报字段
    protected ArrayMap<String, Object> uploadFields = new ArrayMap<>();

    public JSONObject fieldsToJson() {
        JSONObject obj = new JSONObject();
        try {
            // An empty map gives "{}"; if a put throws JSONException the loop stops and the keys
            // copied so far are still returned.
            if (uploadFields != null && uploadFields.size() > 0) {
                // 遍历字段信息
                for (String key : uploadFields.keySet()) {
                    obj.put(key, uploadFields.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String fieldsToString() {
        return fieldsToJson().toString();
    }

    public String getEventName() {
        return eventName;
    }


    public ArrayMap<String, Object> getUploadFields() {
        return uploadFields;
    }


    public void put(String key, Object value) {
        uploadFields.put(key, value);
    }

    public void putAll(Map<String, Object> map) {
        if (map != null) {
            uploadFields.putAll(map);
        }
    }
}
