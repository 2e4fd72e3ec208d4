/*
 * Sends the ad code's HTTP calls over HttpURLConnection. sendUrl fires a GET and drops the reply;
 * post sends a form body and returns the reply text. Both go through open(), which applies the
 * same timeout to connecting and reading and may send hosts ending in ".example" to the base set
 * in a system property. Each call opens its own connection and disconnects it in finally.
 */
package network;

import com.android.volley.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls of the ad code: tracking pixels (win/loss/billing urls) and the auction POSTs.
 */
public class TrackingUrlSender {

    /** Calls a tracking url (GET) and ignores the reply. */
    public static void sendUrl(String url, int timeOutMs) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, timeOutMs);
            // The request is only sent once the code is asked for; the code itself is ignored, and
            // any exception is swallowed so a failed ping never reaches the caller.
            connection.getResponseCode();
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** POSTs a form body; the reply body, or "" on any failure. */
    public static String post(String url, int timeOutMs, String body) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, timeOutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, such as a 204 or a 500, yields "" just like a network
            // failure, so callers cannot tell the two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Bytes are gathered raw and decoded once at the end, so a UTF-8 character split
                // across two 4096-byte reads is still decoded correctly.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, int timeOutMs) throws Exception {
        URL target = new URL(url);
        // The run's setting for the placeholder hosts (*.example), as the Volley requests follow it.
        String redirect = System.getProperty(RequestQueue.REDIRECT_PROPERTY);
        if (redirect != null && !redirect.isEmpty() && target.getHost().endsWith(".example")) {
            target = new URL(redirect + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(timeOutMs);
        connection.setReadTimeout(timeOutMs);
        return connection;
    }
}
