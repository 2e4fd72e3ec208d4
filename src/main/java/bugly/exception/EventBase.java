/*
 * Base for statistic events: a name set by subclasses, plus a parameter map that toJson copies
 * into a JSONObject.
 */
package bugly.exception;

import android.util.ArrayMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件基类
 *
 */
public abstract class EventBase {
    protected String eventName;
    protected ArrayMap<String, Object> params = new ArrayMap<>();

    public String getEventName() {
        return eventName;
    }

    /**
     * Null is ignored; keys already present are overwritten by the incoming values.
     */
    public void addParams(Map<String, Object> paramsIn) {
        if (paramsIn != null) {
            this.params.putAll(paramsIn);
        }
    }

    public String toJsonString() {
        return this.toJson().toString();
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
