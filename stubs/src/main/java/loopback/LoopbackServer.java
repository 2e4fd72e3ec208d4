// Stand-in for the app's servers: one HTTP server on a free loopback port, which tests and the start
// command start and stop. While it runs, the Volley stand-in (and the ad code's TrackingUrlSender)
// sends every request for a placeholder host (*.example) here (RequestQueue.REDIRECT_PROPERTY). Each endpoint answers from what the request
// carries; every call is kept, so that endpoints and tests can read back what arrived.
package loopback;

import com.android.volley.RequestQueue;
import com.common.UserAppEnv;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class LoopbackServer {

    /** Answers one call with the reply body (HTTP 200); an exception answers HTTP 500. */
    public interface Endpoint {
        String answer(Call call) throws Exception;
    }

    /** One request as it arrived; body is gunzipped and, for framework-encrypted requests, decrypted. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        public final String remoteAddress;
        private final Map<String, String> params = new HashMap<>();

        Call(String method, String path, String query, Map<String, String> headers, String body, String remoteAddress) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.remoteAddress = remoteAddress;
            addParams(query);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addParams(body);
            }
        }

        /** A query or form parameter, URL-decoded once. */
        public String param(String name) {
            return params.get(name);
        }

        private void addParams(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static final Map<String, List<Call>> CALLS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        // One line an endpoint: path -> answer.
        ENDPOINTS.put("/LocationServ/getLocation", LoopbackServer::location);
        ENDPOINTS.put("/DpLogServ/seftTest/uploadLog", LoopbackServer::logCapture);
        ENDPOINTS.put("/PayServer/api/v3/order/verifyGoogleOrder", PayEndpoints::verifyGoogleOrder);
        ENDPOINTS.put("/PayServer/publish/querySubStatus.do", PayEndpoints::querySubStatusV2);
        ENDPOINTS.put("/PayServer/api/v3/order/querySubscriptions", PayEndpoints::querySubscriptionsV3);
        ENDPOINTS.put("/PayServer/api/v3/order/queryRefundProduct", PayEndpoints::queryRefundProduct);
        ENDPOINTS.put("/PayServer/api/v3/game/uploadGameData", PayEndpoints::uploadGameData);
        ENDPOINTS.put("/PayServer/givenGift/qryGivenGift", PayEndpoints::qryGivenGift);
        ENDPOINTS.put("/PayServer/givenGift/upSendGivenGiftResult", PayEndpoints::upSendGivenGiftResult);
        ENDPOINTS.put("/AdsCfgServ/app/getAdzCfg.do", AdsCfgEndpoints::getAdzCfg);
        ENDPOINTS.put("/FeedbackServer/feedback/submit", ScreenEndpoints::feedbackSubmit);
        ENDPOINTS.put("/AnnouncementServ/announcement/getInfo", ScreenEndpoints::announcementGetInfo);
        ENDPOINTS.put("/EventStatServ/reportByBody.do", StatisticEndpoints::reportEvents);
        ENDPOINTS.put("/UserStatServ/reportV2", StatisticEndpoints::reportUserInfo);
        ENDPOINTS.put("/DbtRemoteConfig/getParameter/obtain", StatisticEndpoints::obtainConfig);
        ENDPOINTS.put("/DbtRemoteConfig/getParameter/callback", StatisticEndpoints::configCallback);
        ENDPOINTS.put("/CloudArchiveServ/device/reportData", ArchiveEndpoints::reportData);
        ENDPOINTS.put("/CloudArchiveServ/device/getData", ArchiveEndpoints::getData);
        ENDPOINTS.put("/CloudArchiveServ/device/delData", ArchiveEndpoints::delData);
        ENDPOINTS.put("/BiddingServer/bid/reqBidList", BidEndpoints::reqBidList);
        ENDPOINTS.put("/BiddingServer/bid/reqBks", BidEndpoints::reqBks);
        ENDPOINTS.put("/ApiAdServ/getAd", ApiAdEndpoints::getAd);
        ENDPOINTS.put("/ApiAdServ/video", ApiAdEndpoints::video);
        ENDPOINTS.put("/sensitive/v1/text/check", SensitiveEndpoints::textCheck);
        ENDPOINTS.put("/UattServ/getUatt", UattEndpoints::getUatt);
    }

    private LoopbackServer() {
    }

    /** Starts the server (once) and points the placeholder hosts at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LoopbackServer::handle);
            server.start();
            System.setProperty(RequestQueue.REDIRECT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return server.getAddress().getPort();
    }

    /** Stops the server and forgets the calls it kept and the failures set. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RequestQueue.REDIRECT_PROPERTY);
        }
        CALLS.clear();
        FAILURES.clear();
        StatisticEndpoints.reset();
        ArchiveEndpoints.reset();
    }

    /** The calls that reached path, oldest first. */
    public static List<Call> calls(String path) {
        List<Call> calls = CALLS.get(path);
        synchronized (CALLS) {
            return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
        }
    }

    /** Adds an endpoint at path (a file the server serves, for instance). */
    static void addEndpoint(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    /** For tests: path answers with this HTTP status (no body) until the server stops. */
    public static void failWith(String path, int status) {
        FAILURES.put(path, status);
    }

    /**
     * Reads back the request encoding of the native library stand-in (jniCall code "3"); a value that
     * the client URL-encoded once more before the form encoding (Base64 has no '%') is decoded first.
     */
    public static String decodeRequest(String encoded) throws Exception {
        if (encoded.indexOf('%') >= 0) {
            encoded = URLDecoder.decode(encoded, StandardCharsets.UTF_8);
        }
        return new String(aesCbc(Cipher.DECRYPT_MODE, UserAppEnv.REQUEST_KEY, UserAppEnv.REQUEST_IV,
                Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5 with key and IV taken as the client's AesCipher takes them (padded with '0' to 16). */
    public static String encryptReply(String text, String key, String iv) throws Exception {
        return Base64.getEncoder().encodeToString(aesCbc(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- endpoints ----

    /** LocationUtils: the country of the caller's address; a loopback caller is this machine, whose country is its locale's. */
    private static String location(Call call) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("ip", call.remoteAddress);
        reply.put("isoCode", Locale.getDefault().getCountry());
        return encryptReply(reply.toString(), "YOUR_DECRYPT_KEY", null);
    }

    /** LogCaptureProviderImp: keeps the uploaded report (see calls) and acknowledges its event. */
    private static String logCapture(Call call) throws Exception {
        JSONObject upload = new JSONObject(call.body);
        JSONObject reply = new JSONObject();
        reply.put("code", "0000");
        reply.put("event", upload.optString("event"));
        return reply.toString();
    }

    // ---- plumbing ----

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply = new byte[0];
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), headers,
                    readBody(exchange, headers), exchange.getRemoteAddress().getAddress().getHostAddress());
            synchronized (CALLS) {
                CALLS.computeIfAbsent(path, p -> new ArrayList<>()).add(call);
            }
            Endpoint endpoint = ENDPOINTS.get(path);
            if (FAILURES.containsKey(path)) {
                status = FAILURES.get(path);
            } else if (endpoint == null) {
                status = 404;
            } else {
                reply = endpoint.answer(call).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String readBody(HttpExchange exchange, Map<String, String> headers) throws Exception {
        byte[] raw = readAll(exchange.getRequestBody());
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        String key = headers.get(RequestQueue.HEADER_ENCRYPT_KEY.toLowerCase(Locale.ROOT));
        if (key != null && raw.length > 0) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            raw = cipher.doFinal(Base64.getMimeDecoder().decode(raw));
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static byte[] aesCbc(int mode, String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(pad16(key), "AES"), new IvParameterSpec(pad16(iv)));
        return cipher.doFinal(data);
    }

    private static byte[] pad16(String s) {
        StringBuilder padded = new StringBuilder(s == null ? "" : s);
        while (padded.length() < 16) {
            padded.append('0');
        }
        padded.setLength(16);
        return padded.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}
