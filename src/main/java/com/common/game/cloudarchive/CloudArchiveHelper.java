/*
 * Stores, fetches and deletes a game's save data on a remote archive service through the app's
 * Volley request queue, reporting each outcome to a caller-supplied callback. The three public
 * operations share one pattern: they fill a parameter map with the key, the app key and the device
 * id. When Volley builds the body, getParams turns that map into JSON, passes it through the app
 * environment's jniCall and ConfigValueParser, and posts it under ENCODE_DATA. The reply body is
 * decrypted with PASSWORD and parsed as JSON. Only a "code" of "0000" counts as success. A
 * successful fetch starts a second GET in downloadFile, whose URL-decoded body becomes the
 * returned kvmap.
 */
package com.common.game.cloudarchive;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesCipher;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudArchiveHelper {
    private static final String TAG = "CloudArchiveHelper";
    /**
     * Sent in plain text next to ENCODE_DATA in every POST body, so the server can see the payload
     * format before decoding it.
     */
    private static final String API_VER_VALUE = "1.1";
    private static final String API_VER_KEY = "apiVer";
    /**
     * Form field that carries the whole encoded JSON parameter map; the three POST requests send
     * only this field and apiVer.
     */
    private static final String ENCODE_DATA = "ENCODE_DATA";
    private static final String UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG = "upload cloud archive success";
    private static final String UPLOAD_CLOUD_ARCHIVE_FAIL_MSG = "upload cloud archive fail";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_MSG = "get cloud archive success";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG = "get cloud archive success,data empty";
    private static final String GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG =
            "get cloud archive fail, reason：unknow";
    private static final String GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG
            = "get cloud archive fail, reason：server interface fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG =
            "get cloud archive fail, reason：download file fail";

    private static final String DELETE_CLOUD_ARCHIVE_SUCCESS_MSG = "delete cloud archive success";
    private static final String DELETE_CLOUD_ARCHIVE_FAIL_MSG = "delete cloud archive fail";

    /**
     * Each path is appended to BASE_URL; the delete endpoint expects "dataKeys" while the other
     * two expect "dataKey".
     */
    private static final String REPORT_DATA_PATH = "/CloudArchiveServ/device/reportData";
    private static final String GET_DATA_PATH = "/CloudArchiveServ/device/getData";
    private static final String DELETE_DATA_PATH = "/CloudArchiveServ/device/delData";
    private static final String BASE_URL = "https://archive.example:8637";//报存&获取base 地址


    /**
     * Used only to decrypt reply bodies of the three POST endpoints; requests are encoded through
     * jniCall instead, and the CDN download is not decrypted.
     */
    private static final String PASSWORD = "<AES_KEY>";
    /**
     * Compared as text via optString, so a numeric JSON code 0 becomes "0" and does not match this
     * value.
     */
    private static final String NETWORK_SUCCESS_CODE = "0000";
    /**
     * Checked only by getGameSaveInfo, which passes it on parsed as the int -10.
     */
    private static final String NETWORK_FILE_EMPTY_CODE = "-10";



    /**
     * Asynchronous: returns once the request is queued; the callback later gets 1 or 0, the fixed
     * delete message and the same dataKey it was given.
     */
    public static void deleteGameInfo(final String dataKey, final CloudArchiveOperationCallback uploadCloudArchiveCallback) {
        final Map<String, String> paramMap = new HashMap<String, String>();
        // A null or empty key leaves "dataKeys" out of the payload entirely instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(dataKey)) {
            paramMap.put("dataKeys", dataKey);
        }
        paramMap.put("aid", UserAppHelper.getUmengAppKey());
        paramMap.put("deviceId", DevicesUtils.getDeviceIdSafe());
        String url = BASE_URL + DELETE_DATA_PATH;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // A decrypt failure or non-JSON plaintext throws and falls into
                                // the catch below, which reports failure.
                                String res = AesCipher.decryptFromBase64(response, PASSWORD, "0000000000000000");
                                log("delete cloud archive result ：" + res);
                                JSONObject jsonObject = new JSONObject(res);
                                // Needs both a "code" field and the exact text "0000"; a missing
                                // code, "-10" or any other value is a failure here.
                                if (jsonObject.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, jsonObject.optString("code"))) {
                                    uploadCloudArchiveCallback.onResult(1, DELETE_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey);
                                } else {
                                    uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                            }
                        } else {
                            // Also reached when parseNetworkResponse produced null.
                            uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getMessage can be null, which the concatenation logs as "null".
                        log("delete cloud archive fail..." + ">" + error.getMessage());
                        uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the form body, so paramMap must not change
                // after the request is queued. Example: {"aid":"k","deviceId":"d"} is encoded,
                // then sent as apiVer=1.1 and ENCODE_DATA=<encoded>.
                Map<String, String> param = new HashMap<String, String>();
                String text = new Gson().toJson(paramMap);
                param.put(API_VER_KEY, API_VER_VALUE);
                // The JSON text goes through the app environment's native call, and its result is
                // then encoded by ConfigValueParser before being placed in the form.
                String encrypted = UserAppEnv.getAppEnv().jniCall("3", text);
                String encryptedResult = ConfigValueParser.encodeValue(encrypted);
                param.put(ENCODE_DATA, encryptedResult);
                // Logs the JSON as it was before encoding, including the device id.
                log("delete cloud archive params = ：" + text);
                return param;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes as UTF-8 whatever charset the headers declare.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A null body reaches onResponse and is treated like an empty reply.
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBizName() {
                // Hook of this project's request class; it tags the request with the archive
                // service's entry in HostConstants.
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                // Opts the three POST requests into the request layer's own encryption switch; the
                // CDN download does not override it.
                return true;
            }
        };
        // Only enqueues; both listeners run later, when Volley delivers the result.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    /**
     * Has no success listener; the result reaches the caller through deliverResponse. downloadUrl
     * is a path appended to the CDN host.
     */
    private static void downloadFile(final String dataKey, String downloadUrl, GetCloudArchiveCallback getCloudArchiveCallback) {
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, "https://archive-cdn.example/"
                + downloadUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays 0 when no HTTP reply arrived, such as a timeout or a lost connection, so
                // the log can tell those cases from an HTTP error status.
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // The caller always gets code 0 and an empty kvmap on a download error, whatever
                // the status.
                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                log("download file fail ：status code ：" + statusCode);

            }
        }) {

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Keeps the raw bytes; text conversion is left to deliverResponse.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBizName() {
                // Uses the CDN entry, not CLOUDARCHIVE, so the request layer treats this host
                // apart from the POST endpoints.
                return HostConstants.CDN_ARCHIVE.getBizName();
            }

            @Override
            protected void deliverResponse(byte[] arg0) {
                String filePath = null;
                try {
                    filePath = new String(arg0, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                    return;
                }
                try {
                    // Mirrors the URLEncoder.encode that saveGameInfo applies to kvmap: "a%3D1+b"
                    // becomes "a=1 b". If decoding throws, the undecoded text is kept and still
                    // reported as success.
                    filePath = URLDecoder.decode(filePath, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log("download file content：" + filePath);
                // Code 1 with the decoded file content as kvmap is the only path that returns
                // non-empty save data.
                getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey, filePath);
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }

    private static void log(String msg) {
        // Every message in this class goes through this one debug log under TAG.
        Logger.LogD(TAG, msg);
    }

    /**
     * A two-step fetch. The POST returns a download path, and downloadFile then fetches the
     * content. The callback fires exactly once, from whichever step ends the chain.
     */
    public static void getGameSaveInfo(final String dataKey, final GetCloudArchiveCallback getCloudArchiveCallback) {
        final Map<String, String> paramMap = new HashMap<String, String>();
        // Unlike deleteGameInfo, the key is put in unconditionally.
        paramMap.put("dataKey", dataKey);
        paramMap.put("aid",UserAppHelper.getUmengAppKey());
        paramMap.put("deviceId", DevicesUtils.getDeviceIdSafe());
        String url = BASE_URL + GET_DATA_PATH;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String res = AesCipher.decryptFromBase64(response, PASSWORD, "0000000000000000");
                                log("get cloud archive：" + res);
                                JSONObject jsonObject = new JSONObject(res);
                                // The branches split into success, the empty-data code, other
                                // server codes, and a reply with no code at all.
                                if (jsonObject.has("code")) {
                                    //响应数据非空
                                    if (TextUtils.equals(NETWORK_SUCCESS_CODE, jsonObject.optString("code"))) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        //获取响应数据中下载文件地址
                                        String downloadUrl = data.optString("downloadUrl");
                                        // No path means nothing is stored. The caller gets code 1
                                        // with an empty kvmap, the same message as the -10 case
                                        // but a different code.
                                        if (TextUtils.isEmpty(downloadUrl)) {
                                            //获取响应数据中下载文件地址为空
                                            getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                        } else {
                                            // The callback is not invoked here; downloadFile
                                            // reports the final result.
                                            downloadFile(dataKey, downloadUrl, getCloudArchiveCallback);
                                        }
                                    } else if (TextUtils.equals(NETWORK_FILE_EMPTY_CODE, jsonObject.optString("code"))) {
                                        //-10 data empty
                                        getCloudArchiveCallback.onResult(Integer.parseInt(jsonObject.optString("code")), GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                    } else {
                                        //服务器响应错误
                                        getCloudArchiveCallback.onResult(Integer.parseInt(jsonObject.optString("code")), GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                                    }
                                } else {
                                    //响应数据为空或其它
                                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any decrypt, JSON or parse failure ends here with code 0.
                                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                            }
                        } else {
                            // An empty reply body is reported with the server-interface message
                            // instead of the unknown one.
                            getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The callback runs before the log, so a callback that throws skips the
                        // log line.
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                        log("get cloud archive fail ：" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // Same encoding as in deleteGameInfo; the payload holds dataKey, aid and deviceId.
                String text = new Gson().toJson(paramMap);
                param.put(API_VER_KEY, API_VER_VALUE);
                String encrypted = UserAppEnv.getAppEnv().jniCall("3", text);
                String encryptedResult = ConfigValueParser.encodeValue(encrypted);
                param.put(ENCODE_DATA, encryptedResult);
                log("get cloud archive params = ：" + text);
                return param;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBizName() {
                // Same service tag as the other POST requests.
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    /**
     * Uploads kvmap as the save for dataKey and reports 1 or 0 with the upload message and the
     * same key.
     */
    public static void saveGameInfo(final String dataKey, String kvmap, final CloudArchiveOperationCallback uploadCloudArchiveCallback) {
        final Map<String, String> paramMap = new HashMap<String, String>();

        // kvmap is sent URL-encoded
        try {
            // For example "a=1 b" is sent as "a%3D1+b", which downloadFile decodes back. If
            // encoding throws, as on a null kvmap, the raw value is sent instead.
            kvmap = URLEncoder.encode(kvmap, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramMap.put("dataKey", dataKey);
        // The URL-encoded text is placed inside the JSON, which is then encoded again as a whole
        // in getParams.
        paramMap.put("kvmap", kvmap);
        paramMap.put("aid", UserAppHelper.getUmengAppKey());
        paramMap.put("deviceId", DevicesUtils.getDeviceIdSafe());
        String url = BASE_URL + REPORT_DATA_PATH;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String res = AesCipher.decryptFromBase64(response, PASSWORD, "0000000000000000");
                                log("upload cloud archive result ：" + res);
                                JSONObject jsonObject = new JSONObject(res);
                                // Uses the same success rule as deleteGameInfo: both a code field
                                // and "0000" are required.
                                if (jsonObject.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, jsonObject.optString("code"))) {
                                    uploadCloudArchiveCallback.onResult(1, UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey);
                                } else {
                                    uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                            }
                        } else {
                            // Empty or null reply bodies count as a failed upload.
                            uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("upload cloud archive fail..." + ">" + error.getMessage());
                        uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // Serializes the four entries; the logged text below already holds the URL-encoded
                // kvmap.
                String text = new Gson().toJson(paramMap);
                param.put(API_VER_KEY, API_VER_VALUE);
                String encrypted = UserAppEnv.getAppEnv().jniCall("3", text);
                String encryptedResult = ConfigValueParser.encodeValue(encrypted);
                param.put(ENCODE_DATA, encryptedResult);
                log("upload cloud archive params = ：" + text);
                return param;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Same UTF-8 conversion as the other POST requests; on failure the listener
                    // sees null.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Each call queues a new request, so overlapping saves for one key may complete in any
        // order.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    /**
     * code is 1 on success, 0 on a local or network failure, or the server's own code otherwise.
     * kvmap is empty except after a successful download.
     */
    public interface GetCloudArchiveCallback {
        void onResult(int code, String message, String dataKey, String kvmap);
    }

    /**
     * Used by both save and delete; code is only ever 1 or 0, and dataKey echoes the caller's
     * argument.
     */
    public interface CloudArchiveOperationCallback {
        void onResult(int code, String message, String dataKey);
    }
}
