/*
 * Sends self-check events as JSON POST requests through a lazily created Volley queue, together
 * with build, app, device and channel details. reportEvent is the entry point. It drops events
 * unless logging is shown and the online switch "dl_self_check_switch" is exactly "true". It then
 * serializes the parameters with Gson and calls sendPostRequest with attempt 1. A failed request
 * retries itself from the error callback. getBuildId caches a manifest metadata value, and
 * getRecentLogs can capture recent logcat output as text.
 */
package com.common.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.DataConverter;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.AppVersionHelper;
import com.common.newstatistic.DeviceInfoProvider2;
import com.common.route.log.LogCaptureProvider;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class LogCaptureProviderImp implements LogCaptureProvider {

    /**
     * Created on first use with the application context and reused for all requests.
     */
    private RequestQueue queue;
    private String buildId;

    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(UserAppHelper.curApp());
        }
        return queue;
    }

    public String getBuildId() {
        // The cached value includes the empty-string fallback, so a failed metadata read is not
        // retried.
        if (buildId == null) {
            // Reads the DL_Build_ID entry from the application's manifest metadata. A missing
            // metaData bundle throws and is caught, leaving the "" fallback.
            try {
                // 获取包管理器
                PackageManager pm = UserAppHelper.curApp().getPackageManager();
                // 获取ApplicationInfo对象，传递GET_META_DATA标志以获取元数据
                ApplicationInfo applicationInfo = pm.getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                // 从元数据中获取自定义字段的值
                buildId = DataConverter.ObjectToString(applicationInfo.metaData.get("DL_Build_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (buildId == null) {
                buildId = "";
            }
        }
        return buildId;
    }

    /**
     * Runs "logcat -t 500" as a child process and reads its whole output, ending every line with a
     * newline. Returns "" on IOException. The reader is closed and the process destroyed in
     * finally on every path.
     */
    public String getRecentLogs() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // 设置要采集的日志行数
            int lines = 500;
            // 构建logcat命令
            String command = "logcat -t " + lines;
            // 创建Process对象来执行logcat命令
            process = Runtime.getRuntime().exec(command);
            // 获取logcat命令的输入流
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            StringBuilder log = new StringBuilder();
            System.currentTimeMillis();
            // 逐行读取日志
            while ((line = reader.readLine()) != null) {
                log.append(line).append("\n");
            }
            return log.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    @Override
    public void reportEvent(String event, Map<String, String> eventParams) {
        // Both gates must pass; with logging hidden, the online config is never read.
        if (!Logger.isShowLog()) {
            return;
        }
        if (!"true".equals(BaseActivityHelper.getOnlineConfigParams("dl_self_check_switch"))) {
            return;
        }
        Gson gson = new Gson();
        String p = "";
        // Null params become an empty string rather than the JSON text "null".
        if (eventParams != null) {
            p = gson.toJson(eventParams);
        }
        sendPostRequest(event, p, 1);
    }

    public void sendPostRequest(String event, String eventParams, int retryCount) {
        // Attempts are counted from 1, so at most 5 requests go out per event: counts 1 to 5 send,
        // and count 6 returns.
        if (retryCount > 5) {
            return;
        }
        // Device info is fetched again on every attempt, retries included.
        Map<String, Object> deviceInfo = DeviceInfoProvider2.getInstance(UserAppHelper.curApp()).getDeviceInfo();
        String url = "https://logs.example/DpLogServ/seftTest/uploadLog";
        Map<String, String> params = new HashMap<>();
        params.put("build_id", getBuildId());
        params.put("event", event);
        params.put("event_params", eventParams);
        // The log field is always sent empty; getRecentLogs output is not attached here.
        params.put("log", "");
        params.put("dbtid", AppIdUtils.getAppId(UserAppHelper.curApp()));
        params.put("version_name", AppVersionHelper.getInstance().getFormattedVersion(UserAppHelper.curApp()));
        params.put("version_code", String.valueOf(AppVersionHelper.getInstance().getVersionCode(UserAppHelper.curApp())));
        params.put("device_id", DevicesUtils.getDeviceIdSafe());
        params.put("device_model", (String) deviceInfo.get("_dev_model"));
        params.put("os", "1");
        params.put("os_ver", (String) deviceInfo.get("_os_ver"));
        params.put("channel", ChannelUtil.getInstance().getChannelName());
        params.put("lang", DevicesUtils.getLanguageCode(UserAppHelper.curApp()));
        params.put("country", ChannelUtil.getInstance().getCountry());

        // Every value in params is a String, so the body is a flat JSON object of string values.
        JSONObject jsonObject = new JSONObject(params);

        Logger.LogD("COM-LogCaptureProvider", "Request Params: " + jsonObject);
        final int finalRetryCount = retryCount;
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.LogD("COM-LogCaptureProvider", "success event:" + event + ",response:" + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.LogD("COM-LogCaptureProvider", "error event:" + event + ",response:" + error.getMessage());
                // The retry is immediate, with the same event and params and the count raised by
                // one; for example, a third failure sends attempt 4.
                sendPostRequest(event, eventParams, finalRetryCount + 1);
            }
        }) {
            // Sets a JSON content type header on each request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // 设置请求头
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Volley runs the request asynchronously and delivers its callbacks on the main thread.
        getQueue().add(req);
    }
}
