/*
 * Polls a server for an encrypted attribution config, saves the first accepted non-empty result in
 * shared preferences, and passes it to registered callbacks and the game route. requestConfig
 * decides whether to fetch, and start launches a single-thread scheduled poll that runs
 * sendRequest. A Volley success leads to handleConfigResponse and an error leads to retryOrStop.
 * Either path may end with stopPolling, or with stopPolling followed by startPolling using a new
 * interval. The poll thread, IO workers and network callbacks share requestCount, intervalSeconds
 * and the executor; the methods that replace or shut down the executor are synchronized.
 */
package uatt;

import app.remoteconfig.RemoteConfigHelper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.AesCipher;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.AppVersionHelper;
import com.common.common.workmanager.WorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class UattConfigManager {

    /** 所有回调 */
    private final Vector<UattResultCallback> callbacks = new Vector<UattResultCallback>(2);

    /** 服务器数据解析key */
    private final static String UATT_KEY = "UATT_DECRYPT_KEY";
    /** 服务器数据解析key向量 */
    private static final String UATT_IV = "0000000000000000";
    /**
     * Preference key for the saved config JSON, read by getUatt and requestConfig and written by
     * saveConfigAndNotify.
     */
    private static final String UATT_CONFIG = "UATT_CONFIG";
    /**
     * Preference key for the app version at the last successful save; the constructor compares it
     * with the current version to set versionChanged.
     */
    private static final String UATT_VERSION = "uatt_req_version";
    /** 是否和上次请求时的APP版本不一致 */
    private final boolean versionChanged;
    /** 版本号 */
    private final String appVersion;
    /** 请求时版本号 */
    private final String requestVersion;
    /** 默认轮询间隔10秒 */
    private int intervalSeconds = 10;
    /** 最大请求次数 */
    private int maxRequestCount = 15;
    /** 此启动进程的请求次数 */
    private int requestCount = 1;
    /** 总共请求次数 */
    private int totalCount = 0;

    /**
     * Set by requestConfig from whether a config was already stored; saveConfigAndNotify calls the
     * game route only when it is false.
     */
    private boolean hasCachedConfig;

    /** 轮询任务回调 */
    private class PollTask implements Runnable{
        @Override
        public void run() {
            sendRequest();
        }
    }

    private PollTask pollTask;

    /**
     * Null while no poll runs; startPolling creates it and stopPolling shuts it down and clears
     * it.
     */
    private ScheduledExecutorService executor;
    /** 表示是否已收到有效配置 */
    private volatile boolean configReceived = false;
    /** uatt开关，默认关闭 */
    private final boolean uattEnabled = ConstantReader.getAdsContantValueBool("GAME_UATT_ENABLE", false);

    /** 上层开关 */
    private boolean supportUatt;

    /**
     * Each call creates a new executor, so any running one must be stopped first or it keeps
     * polling; retryOrStop calls stopPolling before this. With startLater set, the first run waits
     * one interval, so a retry does not fire at once.
     */
    private synchronized void startPolling(boolean startLater) {
        int initialDelay = startLater ? intervalSeconds : 0;
        pollTask = new PollTask();
        executor = WorkManager.newSingleThreadScheduler("cmwm-uatt");
        // sendRequest only queues the request, so with the default 10 seconds a new request goes
        // out every 10 seconds even while an earlier one is still in flight.
        executor.scheduleWithFixedDelay(pollTask, initialDelay, intervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * 处理配置结果
     * @param result 原始数据
     */
    private void handleConfigResponse(String result){
        // 如果已收到配置，停止轮询并退出
        if (configReceived) {
            // A response that arrives after a config was accepted, such as one still in flight,
            // only makes sure polling has stopped.
            stopPolling();
            return;
        }
        // Decryption and parsing run on an IO worker, so configReceived is volatile to make its
        // value visible across threads.
        WorkManager.executeOnIo(new NamedRunnable("uatt_config_result") {
            @Override
            protected void execute() {
                try {
                    String dataJson = AesCipher.decryptFromBase64(result, UATT_KEY, UATT_IV);
                    Logger.LogD("UattConfigAgent", "解析前数据： " + dataJson);
                    JSONObject o = new JSONObject(dataJson);
                    String code = o.optString("code");
                    // 成功配置
                    if ("0000".equals(code)) {
                        // Only code 0000 with a non-empty data object is accepted. Any other code,
                        // empty data, or a decryption or JSON failure counts as a failed attempt
                        // and goes to retryOrStop.
                        JSONObject data = o.optJSONObject("data");
                        // 配置数据有可能为null
                        if (data != null && data.length() > 0) {
                            //标记不再轮询
                            configReceived = true;
                            // The flag is set before saving, so responses that reach the check
                            // later stop polling instead of saving again.
                            saveConfigAndNotify(data);
                            stopPolling();
                            return;
                        }
                    }
                    // 继续轮询或停止
                    retryOrStop();
                } catch (Exception e) {
                    Logger.LogD("UattConfigAgent", "服务器数据异常");
                    retryOrStop();
                }
            }
        });

    }

    /**
     * Counts a failed attempt and then either keeps polling or stops. With the defaults,
     * requestCount starts at 1, and failures that raise it to 2 through 15 keep polling; the one
     * that makes it 16 exceeds 15 and stops. If remote config changes the interval, polling
     * restarts one new interval later; otherwise the current schedule keeps running. A
     * maxRequestCount read by updateInterval applies from the next call, because the comparison
     * has already run.
     */
    private synchronized void retryOrStop() {
        if (++requestCount <= maxRequestCount) {
            // 更新轮询配置
            if (updateInterval()) {
                stopPolling();
                startPolling(true);
            }
        } else {
            stopPolling();
        }
    }

    /**
     * 网络请求失败
     * @param error 错误
     */
    private void onConfigError(final VolleyError error) {
        Logger.LogD("UattConfigAgent", "配置请求网络失败：" + error);
        retryOrStop();
    }

    /**
     * 启动uatt配置请求
     */
    private void start(){
        // 上层开关和uatt开关都未打开
        if (!uattEnabled && !supportUatt) {
            // Polling starts if the GAME_UATT_ENABLE constant or setSupportUatt(true) enabled it;
            // when both are false, nothing is fetched.
            Logger.LogD("UattConfigAgent", "not support uatt, stop!");
            return;
        }
        // 开始执行
        totalCount = SharedPreferencesUtil.getInstance().getInt("uatt_total_count" + appVersion, 0);
        // totalCount, loaded just above, lets sendRequest report attempts added up over launches
        // of the same app version.
        startPolling(false);
    }

    /**
     * 单例方式
     */
    public static UattConfigManager getInstance() {
        return UattConfigManager.SingletonHolder.INSTANCE;
    }

    /**
     * versionChanged is true when the version stored at the last successful save differs from the
     * current version name.
     */
    private UattConfigManager() {
        appVersion = AppVersionHelper.getInstance().getVersionName(UserAppHelper.curApp());
        // 上次请求接口时的版本号
        requestVersion = SharedPreferencesUtil.getInstance().getString(UATT_VERSION, "");
        versionChanged = !requestVersion.equals(appVersion);
    }

    /**
     * The holder, and with it the instance, is initialized on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final UattConfigManager INSTANCE = new UattConfigManager();
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        try {
            // realCount is the stored total plus this launch's attempt number; for example, 20
            // stored and requestCount 3 give 23. It is sent to the server and saved as the new
            // total.
            int realCount = totalCount + requestCount;
            Logger.LogD("UattConfigAgent", "开始请求服务器数据,请求次数：" + requestCount + " ,请求总次数为：" + realCount);
            // The request is only queued here; onConfigSuccess or onConfigError runs later, when
            // Volley completes it.
            VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(
                    new JsonRequest<String>(Request.Method.POST,
                            "https://uatt.example:8638/UattServ/getUatt",
                            buildRequestBody(realCount),
                            this::onConfigSuccess, this::onConfigError) {

                        @Override
                        public String getBizName() {
                            return HostConstants.ATTRIBUTION.getBizName();
                        }

                        @Override
                        protected boolean useFrameworkEncryption() {
                            return true;
                        }

                        @Override
                        protected Response parseNetworkResponse(NetworkResponse response) {
                            // The body is decoded with the charset from the response headers, or
                            // UTF-8 if none is given. A decoding failure becomes a ParseError,
                            // which reaches onConfigError.
                            String s;
                            try {
                                s = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            } catch (Exception e) {
                                return Response.error(new ParseError(e));
                            }
                            return Response.success(s, HttpHeaderParser.parseCacheHeaders(response));
                        }

                    });
            // The total is saved when the request is queued, not when it completes.
            SharedPreferencesUtil.getInstance().setInt("uatt_total_count" + appVersion, realCount);
        } catch (Exception e) {
            Logger.LogD("UattConfigAgent", "requestService error: " + e.getMessage());
            // A failure while building or queuing the request counts as an attempt, just like a
            // network error.
            retryOrStop();
        }
    }

    /**
     * 获取请求参数
     * @param realCount 请求次数
     * @return text
     * @throws Exception ex
     */
    private String buildRequestBody(int realCount) throws Exception {
        // The plain JSON holds the app key, device id, first launch time and attempt total. It is
        // sent encrypted as encodeData, with a sign from CryptoUtil.md5Utf8 computed over the
        // unencrypted JSON.
        JSONObject params = new JSONObject();
        String appKey = UserAppHelper.getUmengAppKey();
        params.put("_dbt_id", appKey);
        params.put("_dev_id",DevicesUtils.getDeviceIdSafe());
        params.put("_fst_open_time", AppLaunchTracker.getInstance().getFirstLaunchTime(UserAppHelper.curApp()));
        params.put("total_request_num", realCount);
        String json = params.toString();
        Logger.LogD("UattConfigAgent", "request params: " + json);
        String encodeData = CryptoUtil.encryptWithSlot5(json);
        String sign = CryptoUtil.md5Utf8(json);
        JSONObject requestBody = new JSONObject();
        requestBody.put("encodeData", encodeData);
        requestBody.put("sign", sign);
        return requestBody.toString();
    }

    /**
     * 更新轮询配置
     * @return  boolean
     */
    private boolean updateInterval() {
        // Both values come from remote config, with 10 and 15 passed as defaults. Only an interval
        // change returns true, so a changed count alone never restarts polling.
        int newInterval = ConfigValueParser.parseInt(RemoteConfigHelper.getConfig("uatt_interval"), 10);
        maxRequestCount = ConfigValueParser.parseInt(RemoteConfigHelper.getConfig("uatt_count"), 15);
        Logger.LogD("UattConfigAgent", "获取请求间隔时间：" + newInterval + ", 请求最大次数：" + maxRequestCount);
        // 如果间隔时间变化，更新并重启轮询
        if (newInterval != intervalSeconds) {
            intervalSeconds = newInterval;
            return true;
        }
        return false;
    }

    /**
     * 成功响应
     * @param s 响应数据
     */
    private void onConfigSuccess(final String s) {
        Logger.LogD("UattConfigAgent", "配置请求成功");
        handleConfigResponse(s);
    }

    /**
     * 停止重试轮询
     */
    private synchronized void stopPolling() {
        Logger.LogD("UattConfigAgent", "请求结束");
        // The null check makes repeated calls harmless, and clearing the reference lets
        // startPolling create a fresh executor.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        pollTask = null;
    }

    /**
     * 保存配置
     * @param data 配置数据
     */
    private void saveConfigAndNotify(JSONObject data) {
        // Saving the config with the current version makes a later launch of the same version skip
        // fetching. The attempt counter kept under the version read at startup is removed.
        String config = data.toString();
        //配置保存
        SharedPreferencesUtil.getInstance().setString(UATT_CONFIG, config);
        SharedPreferencesUtil.getInstance().setString(UATT_VERSION, appVersion);
        SharedPreferencesUtil.getInstance().removeSharePrefParam("uatt_total_count" + requestVersion);
        // 如果本地没有可用记录，通知游戏
        if (!hasCachedConfig) {
            // The game route is told only when nothing was stored before this fetch; a refetch
            // after a version change does not notify it.
            UserGameHelperRoute.getInstance().uattCallback(config);
        }
        // 配置回调
        ArrayList<UattResultCallback> copyCallbacks = new ArrayList<UattResultCallback>(this.callbacks);
        Logger.LogD("UattConfigAgent", "通知回调");
        for (UattResultCallback callback : copyCallbacks) {
            callback.result(config);
        }
        callbacks.clear();
    }

    /**
     * 获取uatt数据
     * @return str
     */
    public String getUatt() {
        // Returns the saved config, or an empty string if none has been saved.
        String getUattConfig = SharedPreferencesUtil.getInstance().getString(UATT_CONFIG, "");
        Logger.LogD("UattConfigAgent", "getUattConfig :" + getUattConfig);
        return getUattConfig;
    }

    /**
     * 注册回调
     * @param callback 回调
     */
    public void registerCallback(UattResultCallback callback) {
        Logger.LogD("UattConfigAgent", "registerCallback :" + callback);
        // Null is ignored and a callback is never added twice. A callback registered after the
        // config was saved is not called; getUatt returns the stored value instead.
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 启动获取配置
     */
    public void requestConfig() {
        // With a stored config and an unchanged app version nothing is fetched. Otherwise start
        // runs on the main looper 15 seconds later and only then reads supportUatt, so
        // setSupportUatt still takes effect if called within that delay.
        String getUattConfig = SharedPreferencesUtil.getInstance().getString(UATT_CONFIG, "");
        hasCachedConfig = !TextUtils.isEmpty(getUattConfig);
        // 版本未变且已有缓存时不再请求
        if (hasCachedConfig && !versionChanged) {
            Logger.LogD("UattConfigAgent", "is same version ,has uatt config:" + getUattConfig);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::start, 15*1000);
        }
    }

    /**
     * 设置支持
     * @param uatt 是否支持
     */
    public void setSupportUatt(boolean uatt) {
        Logger.LogD("UattConfigAgent", "setSupportUatt :" + uatt);
        supportUatt = uatt;
    }
}
