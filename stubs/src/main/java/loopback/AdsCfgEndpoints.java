// Stand-in for the ad config server (LoopbackServer registers it): getAdzCfg.do, which the app's
// NetConfigManager calls with cfgVer in the query and its parameters as ENCODE_DATA (the native
// request encoding). The server hands out the config kept for the request's appId when its cfgVer
// differs from the one the app has; otherwise it answers "no new config" (code ending in 1) with
// the country of the request, or this machine's when the request has none.
package loopback;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdsCfgEndpoints {
    /** Configs kept by the server (plain JSON with code, appId and cfgVer), by appId. */
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();

    private AdsCfgEndpoints() {
    }

    /** Keeps the config that the server hands out for appId; null forgets it. */
    public static void putConfig(String appId, String configJson) {
        if (configJson == null) {
            CONFIGS.remove(appId);
        } else {
            CONFIGS.put(appId, configJson);
        }
    }

    /** The parameters of a getAdzCfg.do call, decoded. */
    public static Map<String, String> params(LoopbackServer.Call call) throws Exception {
        Map<String, String> params = new HashMap<>();
        String plain = LoopbackServer.decodeRequest(call.param("ENCODE_DATA").replace(' ', '+'));
        for (String pair : plain.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String getAdzCfg(LoopbackServer.Call call) throws Exception {
        Map<String, String> params = params(call);
        String appId = params.get("appId");
        String cfgVer = call.param("cfgVer");
        String config = appId == null ? null : CONFIGS.get(appId);
        if (config != null && !new JSONObject(config).optString("cfgVer").equals(cfgVer)) {
            return config;
        }
        String country = params.get("country");
        JSONObject reply = new JSONObject();
        reply.put("code", "0001");
        reply.put("appId", appId);
        reply.put("cfgVer", cfgVer);
        reply.put("country", country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country);
        return reply.toString();
    }
}
