/*
 * Reads the igniteVersion string from a JSON response's data object and checks whether any
 * features entry has type GET_PROPERTY, ignoring case. Both results are returned in an
 * IgniteVersionResult. A missing data object gives an empty version and false.
 */
package ignite;

import igniteresult.IgniteVersionResult;
import logging.SdkLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IgniteVersionParser {
    public static IgniteVersionResult parseIgniteVersion(JSONObject json) {
        String version = "";
        boolean hasGetProperty = false;
        try {
            JSONObject data;
            JSONArray features;
            if (!json.has("data") || (data = json.optJSONObject("data")) == null) {
                hasGetProperty = false;
            } else {
                version = data.optString("igniteVersion", "");
                if (data.has("features") && (features = data.optJSONArray("features")) != null) {
                    // Searches the features from last to first for a GET_PROPERTY type
                    for (int index = features.length() - 1; index >= 0; index--) {
                        JSONObject feature = features.optJSONObject(index);
                        if (feature.has("type") && "GET_PROPERTY".equalsIgnoreCase(feature.optString("type", ""))) {
                            hasGetProperty = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a features entry that is not an object, resets the
            // flag to false but keeps a version already read.
            SdkLogger.log("IgniteVersionParser: exception on parse: %s", e.getMessage());
            hasGetProperty = false;
        }
        return new IgniteVersionResult(hasGetProperty, version);
    }
}
