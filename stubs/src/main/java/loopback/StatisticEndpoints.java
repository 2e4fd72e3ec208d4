// Stand-in for the statistics and remote-config servers (LoopbackServer registers them):
// - /EventStatServ/reportByBody.do: event packages (statistics events, APM events) as ENCODE_DATA in
//   a JSON body; a package whose sign is the MD5 of its decoded data is kept and answered code "0";
// - /UserStatServ/reportV2: user properties as form ENCODE_DATA; kept and answered code "0000";
// - /DbtRemoteConfig/getParameter/obtain: the parameters the server holds (putParam) and the app
//   version they are issued for (_cur_req_ver, c_appVer: the request's _app_version), encrypted as
//   the app's remote-config client reads them; a request whose cache_code is the hash of those
//   parameters is answered "same";
// - /DbtRemoteConfig/getParameter/callback: acknowledges the AB callback it gets;
// - OSS files (putOssFile): served as plain text under their path.
package loopback;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StatisticEndpoints {
    /** The key and IV with which the remote-config client decrypts the answers. */
    private static final String CONFIG_KEY = "YOUR_16_BYTE_KEY";
    private static final String CONFIG_IV = "0000000000000000";

    private static final List<JSONObject> EVENT_PACKAGES = new ArrayList<>();
    private static final List<JSONObject> USER_INFOS = new ArrayList<>();
    private static final Map<String, String> PARAMS = new TreeMap<>();
    private static final Map<String, JSONObject> AB_VALUES = new TreeMap<>();

    private StatisticEndpoints() {
    }

    /** Sets a parameter that the remote-config server hands out, with its AB data or null. */
    public static synchronized void putParam(String key, String value, JSONObject abValue) {
        PARAMS.put(key, value);
        if (abValue != null) {
            AB_VALUES.put(key, abValue);
        }
    }

    /** Serves content as the OSS file at path. */
    public static void putOssFile(String path, String content) {
        LoopbackServer.addEndpoint(path, call -> content);
    }

    /** The event packages that arrived, decoded, oldest first. */
    public static synchronized List<JSONObject> eventPackages() {
        return new ArrayList<>(EVENT_PACKAGES);
    }

    /** The user infos that arrived, decoded, oldest first. */
    public static synchronized List<JSONObject> userInfos() {
        return new ArrayList<>(USER_INFOS);
    }

    /** Forgets what arrived and the parameters (LoopbackServer.stop calls it). */
    static synchronized void reset() {
        EVENT_PACKAGES.clear();
        USER_INFOS.clear();
        PARAMS.clear();
        AB_VALUES.clear();
    }

    static String reportEvents(LoopbackServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.body);
        String data = LoopbackServer.decodeRequest(body.getString("ENCODE_DATA"));
        JSONObject reply = new JSONObject();
        if (!md5(data).equals(body.optString("sign"))) {
            reply.put("code", "1");
            reply.put("msg", "sign mismatch");
            return reply.toString();
        }
        synchronized (StatisticEndpoints.class) {
            EVENT_PACKAGES.add(new JSONObject(data));
        }
        reply.put("code", "0");
        reply.put("msg", "");
        return reply.toString();
    }

    static String reportUserInfo(LoopbackServer.Call call) throws Exception {
        String data = LoopbackServer.decodeRequest(param(call));
        synchronized (StatisticEndpoints.class) {
            USER_INFOS.add(new JSONObject(data));
        }
        JSONObject reply = new JSONObject();
        reply.put("code", "0000");
        reply.put("msg", "");
        return reply.toString();
    }

    static synchronized String obtainConfig(LoopbackServer.Call call) throws Exception {
        JSONObject request = new JSONObject(LoopbackServer.decodeRequest(param(call)));
        Map<String, String> values = new TreeMap<>(PARAMS);
        // The version the parameters are issued for, as the app compares it: 2.4.2 -> 2.04.02.
        String version = request.optString("_app_version");
        version = version.matches("\\d+\\.\\d+\\.\\d+") ? version.replaceAll("(?<=\\.)(\\d)(?=\\.|$)", "0$1") : version;
        values.put("_cur_req_ver", version);
        values.put("c_appVer", version);
        String hash = md5(new JSONObject(values).toString());
        JSONObject reply = new JSONObject();
        reply.put("code", "0000");
        reply.put("unixTimeStamp", System.currentTimeMillis());
        reply.put("zoneTime", ZonedDateTime.now(ZoneId.systemDefault()).getOffset().getId().replace("Z", "+00:00"));
        JSONObject params = new JSONObject();
        if (hash.equals(request.optString("cache_code"))) {
            params.put("resultCache", "same");
        } else {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            reply.put("resultHashCode", hash);
        }
        reply.put("paramValueMap", params);
        JSONObject ab = new JSONObject();
        for (Map.Entry<String, JSONObject> entry : AB_VALUES.entrySet()) {
            ab.put(entry.getKey(), entry.getValue());
        }
        reply.put("abValueMap", ab);
        return LoopbackServer.encryptReply(reply.toString(), CONFIG_KEY, CONFIG_IV);
    }

    static String configCallback(LoopbackServer.Call call) throws Exception {
        LoopbackServer.decodeRequest(param(call));
        JSONObject reply = new JSONObject();
        reply.put("code", "0000");
        return LoopbackServer.encryptReply(reply.toString(), CONFIG_KEY, CONFIG_IV);
    }

    /** ENCODE_DATA of a query or form; a '+' that arrived as a space is put back. */
    private static String param(LoopbackServer.Call call) {
        return call.param("ENCODE_DATA").replace(' ', '+');
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
