// Stand-in for Volley's toolbox.JsonRequest (see com.android.volley.Request): a JSON body, encrypted
// like the form body when the request uses the framework encryption.
package com.android.volley.toolbox;

import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

public abstract class JsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private final String requestBody;

    public JsonRequest(String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // This is always POST here, while Volley's own deprecated form of this constructor uses
        // DEPRECATED_GET_OR_POST.
        this(Method.POST, url, requestBody, listener, errorListener);
    }

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        if (requestBody == null) {
            return null;
        }
        String body = useFrameworkEncryption()
                ? EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(requestBody, getRandomKey()) : requestBody;
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
