// Stand-in for the attribution server (LoopbackServer registers it): /UattServ/getUatt, which the
// app's UattConfigManager polls with a JSON body whose encodeData holds its parameters in the native
// request encoding. The reply holds, as code "0000" with data, the attribution data kept for the
// request's device (_dev_id, putUatt), empty when there is none (the manager then asks again), and
// is AES-encrypted as the manager reads it.
package loopback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UattEndpoints {
    private static final String REPLY_KEY = "UATT_DECRYPT_KEY";
    private static final String REPLY_IV = "0000000000000000";
    /** Attribution data (a JSON object such as {user_param3, user_param4}), by device. */
    private static final Map<String, String> DATA = new ConcurrentHashMap<>();

    private UattEndpoints() {
    }

    /** Keeps the attribution data the server hands out to deviceId; null forgets it. */
    public static void putUatt(String deviceId, String dataJson) {
        if (dataJson == null) {
            DATA.remove(deviceId);
        } else {
            DATA.put(deviceId, dataJson);
        }
    }

    static String getUatt(LoopbackServer.Call call) throws Exception {
        String encoded = new JSONObject(call.body).getString("encodeData");
        String deviceId = new JSONObject(LoopbackServer.decodeRequest(encoded)).optString("_dev_id");
        JSONObject reply = new JSONObject().put("code", "0000").put("data", new JSONObject(DATA.getOrDefault(deviceId, "{}")));
        return LoopbackServer.encryptReply(reply.toString(), REPLY_KEY, REPLY_IV);
    }
}
