package app.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Copies every key of from into to, replacing values under the same key. A null from copies
     * nothing.
     */
    public static void merge(JSONObject from, JSONObject to) throws JSONException {
        if (from == null || to == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
