/*
 * Performs a conditional HTTPS GET and reports the outcome to a caller-supplied Client. fetch
 * sends the client's previous ETag through NetworkConnection.execute with the stored socket
 * factory. A 200 reply delivers the new ETag and body to onResponse, and a 304 calls
 * onNotModified. Any other status, or any Throwable (including one thrown by onResponse or
 * onNotModified), ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.net.HttpURLConnection;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CacheControlHttpsConnectionPerformer {

    private final NetworkConnection httpConnection;
    private final SSLSocketFactory sslSocketFactory;

    public CacheControlHttpsConnectionPerformer(SSLSocketFactory sslSocketFactory) {
        this(new NetworkConnection(), sslSocketFactory);
    }

    CacheControlHttpsConnectionPerformer(
            NetworkConnection httpConnection,
            SSLSocketFactory sslSocketFactory
    ) {
        this.httpConnection = httpConnection;
        this.sslSocketFactory = sslSocketFactory;
    }

    public void fetch(String url, CacheControlHttpsConnectionPerformer.Client client) {
        try {
            Response response = httpConnection.execute(client.getOldETag(), url, sslSocketFactory);
            int statusCode = response.getCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                List<String> eTags = response.getHeaders().get("ETag");
                // A missing or empty ETag header, or a null first value, yields an empty string,
                // so onResponse never receives null here.
                String eTag = "";
                if (eTags != null && eTags.size() > 0) {
                    String tag = eTags.get(0);
                    if (null != tag) {
                        eTag = tag;
                    }
                }
                client.onResponse(eTag, response.getResponseData());
                return;
            } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                client.onNotModified();
                return;
            }
        } catch (Throwable ignored) {
            // Ignore
        }

        // Reached for any status other than 200 or 304, for example 404 or 500, and after any
        // caught Throwable, because both success branches return early.
        client.onError();
    }

    /**
     * Every callback except getOldETag defaults to a no-op, so subclasses override only the
     * outcomes they need.
     */
    public static abstract class Client {

        public abstract String getOldETag();

        public void onResponse(String etag, byte[] data) {}

        public void onNotModified() {}

        public void onError() {}
    }
}
