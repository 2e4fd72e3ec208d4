/*
 * Checks text or an image against a remote sensitive-word service. checkThirdSensitiveInfo first
 * checks the network and the input, then builds a map of app ID, lexicon flag, optional scene and
 * the content. requestSensitiveWord posts that map through the shared Volley queue: getParams
 * serializes it to JSON and sends it encoded as ENCODE_DATA. The reply body is decoded as UTF-8,
 * AES-decrypted from Base64 and passed to the callback. Invalid input or a request error yields
 * "{}", and a failed network check yields a fixed reply with levelFlag false.
 */
package services;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.AesCipher;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordCheckerImpl implements SensitiveWordProvider {

    /**
     * Cached per instance on the first check: "1" when the BANHAO_PROJECT constant is true,
     * otherwise "0". It is not recomputed afterwards.
     */
    private String banhaoLexicon;

    /**
     * In SDK mode the app ID is read from the current host app; otherwise it comes from the
     * AppIdUtils singleton.
     */
    private String getAid() {
        return AppType.SDK.equals(UserAppHelper.getAppType()) ?
                AppIdUtils.getAppId(UserAppHelper.curApp()) : AppIdUtils
                .getInstance().getAppId();
    }

    private void logSensitive(String msg) {
        Logger.LogD("Sensitive-online", msg);
    }

    private void requestSensitiveWord(final String urlSuffix, final Map<String, String> bizHeaderParams, final ResultCallback<String> callback) {
        logSensitive("getSensitiveWordByUrl：" + "https://sensitive-api.example:8632" + urlSuffix);
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sensitive-api.example:8632" + urlSuffix,
                new Response.Listener<String>() {
                    // The response listener for the request
                    @Override
                    public void onResponse(String responseStr) {
                        // An empty body skips decryption. If decryption throws, responseStr keeps
                        // the received text, so the callback can receive the body undecrypted.
                        if(!TextUtils.isEmpty(responseStr)) {
                            try {
                                responseStr = AesCipher.decryptFromBase64(responseStr, "YOUR_AES_KEY_16B", "0000000000000000");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        logSensitive("通过接口获取敏感词：" + responseStr);
                        callback.onResult(responseStr);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logSensitive("获取敏感词接口失败...>" + error);
                        // The callback runs only for a non-null error and gets "{}", which callers
                        // can parse as an empty JSON object.
                        if (error != null) {
                            error.printStackTrace();
                            callback.onResult("{}");
                        }
                    }
                }) {

            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String bizHeaderParamsString = new Gson().toJson(bizHeaderParams);
                logSensitive("加密前：" + bizHeaderParamsString);
                Map<String, String> params = new HashMap<>();
                params.put("apiVer", "2.2");
                params.put("ENCODE_DATA", ConfigValueParser.encode(UserAppEnv.getAppEnv().jniCall("3", bizHeaderParamsString)));
                logSensitive("加密：" + ConfigValueParser.encode(UserAppEnv.getAppEnv().jniCall("3", bizHeaderParamsString)));
                return params;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                // If UTF-8 decoding throws, parsed is null and is still delivered as a success.
                // onResponse then treats null as empty and passes null to the callback.
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The tag lets every request of this kind be cancelled together through the queue.
        stringRequest.setTag("SensitiverWordThread");
        requestQueue.add(stringRequest);
    }

    /**
     * Canned "no sensitive content" reply so that callers can parse it the same way as a real
     * service response.
     */
    private String disabledResponse() {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }

    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, ResultCallback<String> callback) {
        // The network check comes first, so an unvalidated network returns the canned pass reply
        // even for empty text or an unknown type.
        if(!NetworkChecker.getInstance().isValidated(UserAppHelper.curApp())){
            callback.onResult(disabledResponse());
            return;
        }
        logSensitive("三方敏感词检测: type = " + type + " ,checkInfo = " + checkInfo + " ,scene = " + scene);
        if (TextUtils.isEmpty(checkInfo)) {
            logSensitive("文本为空");
            callback.onResult("{}");
            return;
        }

        if (TextUtils.isEmpty(banhaoLexicon)) {
            boolean isBanHaoProject = ConstantReader.getAdsContantValueBool("BANHAO_PROJECT", false);
            logSensitive("三方敏感词检测: isBanHaoProject = " + isBanHaoProject);
            banhaoLexicon = isBanHaoProject ? "1" : "0";
        }
        // Capacity 5 covers aid, lexicon, the optional scene and one content entry.
        Map<String, String> bizHeaderParams = new HashMap<>(5);
        bizHeaderParams.put("aid", getAid());
        bizHeaderParams.put("lexicon", banhaoLexicon);
        if (!TextUtils.isEmpty(scene)) {
            bizHeaderParams.put("scene", scene);
        }
        // Type 1 sends the content under "text" to the text endpoint, and type 2 sends it under
        // "img" to the image endpoint. Any other type gets "{}" with no request, though aid and
        // the lexicon flag have already been computed.
        if (type == 1) {
            //文本
            bizHeaderParams.put("text", checkInfo);
            requestSensitiveWord("/sensitive/v1/text/check", bizHeaderParams, callback);
        } else if (type == 2) {
            //图片
            bizHeaderParams.put("img", checkInfo);
            requestSensitiveWord("/sensitive/v1/image/check", bizHeaderParams, callback);
        } else {
            logSensitive("type 错误");
            callback.onResult("{}");
        }
    }

    @Override
    public void init() {
    }
}
