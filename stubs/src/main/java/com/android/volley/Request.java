// Stand-in for Volley's Request as the project's modified Volley has it (the fork adds getBizName,
// useFrameworkEncryption, getRandomKey, getRequestUUID and setCallbackOnThread).
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();
    private String randomKey;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Object tag;
    private boolean shouldCache = true;
    private boolean callbackOnThread;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The stand-in keeps no response cache; the flag is kept as the caller set it. */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /** With true the reply is handed to the listeners on the worker thread, not on the main looper. */
    public void setCallbackOnThread(boolean callbackOnThread) {
        this.callbackOnThread = callbackOnThread;
    }

    boolean isCallbackOnThread() {
        return callbackOnThread;
    }

    /** The server the request goes to, as a biz key of the domain config; "" names none. */
    public String getBizName() {
        return "";
    }

    /**
     * With true the body is sent encrypted (AES/ECB) with this request's random key, and the key
     * travels in the {@link RequestQueue#HEADER_ENCRYPT_KEY} header for the server to read it back.
     */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    /** Whether the request goes through the API gateway; the stand-in sends every request to its URL's host. */
    public boolean isUseApiSix() {
        return false;
    }

    /** Ties reports about this request to it. */
    public String getRequestUUID() {
        return requestUUID;
    }

    /** The per-request key of the framework encryption, made once. */
    public synchronized String getRandomKey() {
        if (randomKey == null) {
            StringBuilder key = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
            }
            randomKey = key.toString();
        }
        return randomKey;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form-encoded params, encrypted when {@link #useFrameworkEncryption()} says so. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            String body = form.toString();
            if (useFrameworkEncryption()) {
                body = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(body, getRandomKey());
            }
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
