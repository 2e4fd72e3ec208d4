// Stand-in for the cloud archive server's endpoints (LoopbackServer registers them): a game's
// archive is kept per app key, device and data key. reportData stores it and serves it as a file
// (the archive CDN's download), getData answers with its download path ("-10" when there is none),
// delData removes it. Requests come as CloudArchiveHelper sends them (form field ENCODE_DATA: the
// native request encoding, URL-encoded); replies are AES-encrypted as CloudArchiveHelper reads them.
package loopback;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ArchiveEndpoints {
    private static final String REPLY_KEY = "<AES_KEY>";
    private static final String REPLY_IV = "0000000000000000";
    private static final String FILE_DIR = "/archive/";

    /** The archives as uploaded (the kvmap value, still URL-encoded), by download path. */
    private static final Map<String, String> ARCHIVES = new ConcurrentHashMap<>();

    private ArchiveEndpoints() {
    }

    static String reportData(LoopbackServer.Call call) throws Exception {
        JSONObject request = request(call);
        String path = filePath(request, request.optString("dataKey"));
        ARCHIVES.put(path, request.optString("kvmap"));
        LoopbackServer.addEndpoint(path, ArchiveEndpoints::download);
        return reply(new JSONObject().put("code", "0000").put("msg", ""));
    }

    static String getData(LoopbackServer.Call call) throws Exception {
        JSONObject request = request(call);
        String path = filePath(request, request.optString("dataKey"));
        if (!ARCHIVES.containsKey(path)) {
            return reply(new JSONObject().put("code", "-10").put("msg", "no archive"));
        }
        return reply(new JSONObject().put("code", "0000").put("msg", "")
                .put("data", new JSONObject().put("downloadUrl", path.substring(1))));
    }

    static String delData(LoopbackServer.Call call) throws Exception {
        JSONObject request = request(call);
        for (String dataKey : request.optString("dataKeys").split(",")) {
            ARCHIVES.remove(filePath(request, dataKey));
        }
        return reply(new JSONObject().put("code", "0000").put("msg", ""));
    }

    private static String download(LoopbackServer.Call call) throws Exception {
        String archive = ARCHIVES.get(call.path);
        if (archive == null) {
            throw new java.io.FileNotFoundException(call.path);
        }
        return archive;
    }

    static void reset() {
        ARCHIVES.clear();
    }

    private static String filePath(JSONObject request, String dataKey) throws Exception {
        String owner = request.optString("aid") + "\n" + request.optString("deviceId") + "\n" + dataKey;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(owner.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return FILE_DIR + hex;
    }

    private static JSONObject request(LoopbackServer.Call call) throws Exception {
        String encoded = call.param("ENCODE_DATA");
        if (encoded == null) {
            return new JSONObject(call.body);
        }
        return new JSONObject(LoopbackServer.decodeRequest(URLDecoder.decode(encoded, StandardCharsets.UTF_8)));
    }

    private static String reply(JSONObject json) throws Exception {
        return LoopbackServer.encryptReply(json.toString(), REPLY_KEY, REPLY_IV);
    }
}
