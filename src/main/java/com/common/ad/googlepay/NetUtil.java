/*
 * Sends encrypted POST requests to the pay server through a shared Volley queue and turns the
 * encrypted replies into typed result beans. post serializes the request object to JSON,
 * transforms it through jniCall and ConfigValueParser.encode, and sends it as the form fields
 * ENCODE_DATA and apiVer=2.2, with pay headers added by HeaderRequest. The reply is Base64-decoded
 * and AES-decrypted with PASSWORD, parsed by Gson into the caller's Type, and passed to
 * NetCallback.onSuccess only when its code is "0" or "0000". Every other outcome becomes onFailed,
 * carrying either the server's code and message or an ErrorCode pair. Each request has a 10-second
 * timeout and is never retried.
 */
package com.common.ad.googlepay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesCipher;
import com.common.common.utils.ConfigValueParser;
import com.common.pay.PayHeaders;
import com.common.pay.PayLogger;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {

    /**
     * Socket timeout in milliseconds for each request: 10 * 1000 = 10 seconds, and it applies once
     * because HeaderRequest allows zero retries.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * Key given to AesCipher.decryptFromBase64 for every response; requests are encoded by jniCall
     * and ConfigValueParser instead, so this key is used only for decrypting replies.
     */
    private static final String PASSWORD = "YOUR_16BYTE_KEY_";

    /**
     * The queue runs the request asynchronously, so the listeners fire later and post returns at
     * once.
     */
    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    /**
     * Any Volley failure, such as a timeout, a lost connection or a non-2xx status, is reported as
     * the fixed NET_ERR pair, and the VolleyError detail goes only to the log.
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //网络错误
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(
            Object bean, // params
            String baseUrl,
            String path,
            int method,
            Type type,
            final NetCallback<T> callback) {
        // getParams runs while these arguments are built, so serialization and encoding happen on
        // the caller's thread before the request is queued.
        return new HeaderRequest(method, getFullUrl(baseUrl, path),
                getParams(bean),
                createSuccessListener(type, callback),
                createErrorListener(callback));
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final NetCallback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With a null callback the response is dropped without being decrypted or logged.
                if (callback != null) {
                    log("出参response：" + response);
                    String json = AesCipher.decryptFromBase64(response, PASSWORD, "0000000000000000");
                    log("出参json：" + json);
                    // An empty or null decryption result counts as a server error, not a network
                    // error.
                    if (!TextUtils.isEmpty(json)) {
                        T resultBean = new Gson().fromJson(json, type);
                        // Success needs a parsed bean whose code is exactly "0" or "0000"; for
                        // example code "0000" calls onSuccess, code "1001" with msg "x" calls
                        // onFailed("1001", "x"), and JSON that parses to null falls back to
                        // SERVER_ERR.
                        if (resultBean != null &&
                                ("0".equals(resultBean.getCode()) || "0000".equals(resultBean.getCode()))) {
                            callback.onSuccess(resultBean);
                        } else {
                            if (resultBean != null) {
                                callback.onFailed(resultBean.getCode(), resultBean.getMsg());
                            } else {
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static String getFullUrl(String baseUrl, String path) {
        // Plain concatenation with no separator handling, so callers pass paths that start with a
        // slash, as PayNetUtil does.
        String fullUrl = baseUrl + path;
        log("fullUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * Builds the POST form: nameApi maps to the version, and the JSON goes through jniCall first
     * and then ConfigValueParser.encode before being stored under ENCODE_DATA, so with nameApi
     * "apiVer" the map holds exactly two entries.
     */
    private static HashMap<String, String> getHttpHeardToJson(String jsonParams, String apiVer, String nameApi) {
        HashMap<String, String> map = new HashMap<>();
        map.put(nameApi, apiVer);
        jsonParams = UserAppEnv.getAppEnv().jniCall("3", jsonParams);
        jsonParams = ConfigValueParser.encode(jsonParams);
        map.put("ENCODE_DATA", jsonParams);
        log("加密后：" + map.toString());
        return map;
    }

    private static HashMap<String, String> getParams(Object bean) {
        return getParams(false, bean);
    }

    /**
     * The queue comes from the singleton bound to the current app, so all requests share one
     * queue.
     */
    private static RequestQueue getQueue() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    private static void log(String msg) {
        PayLogger.log("COM-Net", msg);
    }

    /**
     * type must name the concrete result class, for example from a TypeToken, because Gson needs
     * it at runtime to build T.
     */
    public static <T extends NetResultBean> void post(
            Object bean,
            String baseUrl,
            String path,
            Type type,
            NetCallback<T> callback) {
        addToRequstQueue(createHeader(bean, baseUrl, path,
                Request.Method.POST, type, callback));
    }

    /**
     * Serializes bean with Gson and passes the result to getHttpHeardToJson with apiVer 2.2.
     */
    private static HashMap<String, String> getParams(boolean isTest, Object bean) {
        String json = new Gson().toJson(bean);

        // When isTest is set, the JSON object is flattened into key=value pairs joined by &, so
        // {"a":"x","b":"y"} becomes a=x&b=y; any & in the JSON is rejected first because it would
        // break that joining.
        if (isTest) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer tempStr = new StringBuffer();
            Map temp = new Gson().fromJson(json, Map.class);
            for (Object key : temp.keySet()) {
                tempStr.append(key).append("=").append(temp.get(key)).append("&");
            }
            json = tempStr.toString();
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }

        log("入参json："+ json);
        HashMap<String, String> params = NetUtil.getHttpHeardToJson(json, "2.2", "apiVer");
        return params;
    }

    public static class HeaderRequest extends StringRequest {

        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> paramsMap,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // Sets the timeout to TIME_OUT, zero retries and a backoff multiplier of 1.0, so a
            // slow server fails once after 10 seconds.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headerMap = super.getHeaders();
            // An empty map from the parent, such as Volley's immutable empty default, is replaced
            // with a mutable HashMap so that PayHeaders.addHeaders can put entries into it; a
            // non-empty map is used as it is.
            if (Collections.emptyMap().equals(headerMap)
                    && headerMap.isEmpty()) {
                headerMap = new HashMap<>(8);
            }
            PayHeaders.addHeaders(headerMap);
            return headerMap;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the POST body, so returning the prebuilt map sends
            // the encoded ENCODE_DATA and apiVer fields.
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

    }

}
