/*
 * Talks to the remote-config server through Volley. It fetches parameters through a TaskScheduler,
 * downloads OSS files for the loader, and sends queued callback events. startSync wraps loadConfig
 * in a TaskScheduler whose listener feeds ConfigLoadReporter and ConfigStore; loadConfig blocks on
 * fetchRemoteConfig and hands the decrypted text to ResponseParser, which also holds this client.
 * Callback events live in ConfigStore as name-to-data entries with a retry count for each event.
 * handleEvent sends an event only when no count is recorded yet, and failed sends are posted again
 * to the main looper until the stored count reaches 3, after which the event is closed as failed.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.tracking.StageTracker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.utils.CryptoUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置客户端
 * 负责与服务端通信，拉取配置数据
 */
class RemoteConfigClient {

    private final Context context;
    /**
     * Configured with a thread pool size of 1 and shared by the config fetch, the OSS downloads
     * and the callbacks.
     */
    private final RequestQueue requestQueue;
    private ParamsBuilder paramBuilder;
    private final ResponseParser configParser;
    /**
     * The store supplies extra request parameters and also holds the pending callback events and
     * their retry counts.
     */
    private final ConfigStore eventCache;

    private final ConfigLoadReporter reporter;
    /**
     * Created on the first startSync call and reused afterwards, so the listener is attached only
     * once.
     */
    private TaskScheduler syncTask;

    public RemoteConfigClient(Context ctx, ConfigStore store,ConfigLoadReporter reporter) {
        this.context = ctx;
        this.eventCache = store;
        this.reporter = reporter;
        this.paramBuilder = new ParamsBuilder();
        this.configParser = new ResponseParser(this, store,reporter);

        RequestQueueConfig queueConfig = new RequestQueueConfig();
        queueConfig.setThreadPoolSize(1);
        this.requestQueue = Volley.newRequestQueue(ctx, queueConfig);
        requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
    }

    /**
     * 发送网络请求获取远程配置
     *
     * @param queue 请求队列
     * @return 配置数据
     * @throws Exception 请求异常
     */
    private String fetchRemoteConfig(RequestQueue queue) throws Exception {
        // 创建 future 接收响应数据
        RequestFuture future = RequestFuture.newFuture();

        // 构建请求参数
        Map<String, Object> paramsMap = paramBuilder.buildParams(context, eventCache.getExtraParams());

        // 将参数序列化为 JSON
        String paramsJson = new Gson().toJson(paramsMap);
        // The same plain JSON feeds both the encrypted payload and the MD5 sign.
        ConfigUtils.logD("请求参数为 == " + paramsJson);

        // 加密参数
        String encryptedData = CryptoUtil.encryptWithSlot5(paramsJson);
        String signature = CryptoUtil.md5Utf8(paramsJson);

        // 构建完整的请求 URL
        String queryString = String.format(
                Locale.ENGLISH,
                "?ENCODE_DATA=%s&sign=%s&scVer=%s",
                encryptedData,
                signature,
                "1.1"
        );
        String requestPath = "/DbtRemoteConfig/getParameter/obtain" + queryString;
        String fullUrl = getFullUrl(requestPath);

        // 创建 POST 请求
        StringRequest request = new StringRequest(
                Request.Method.POST,
                fullUrl,
                future,
                future
        ) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        };

        // 设置请求属性
        reporter.setRelationId(request.getRequestUUID());
        // The request UUID has just been stored as the reporter's relation id, which ties the OSS
        // download events that follow to this fetch.
        request.setTag("OnlineConfigNewThread");
        request.setShouldCache(false);
        // One 5-second attempt with no Volley retries, while the future below waits up to 10
        // seconds; a timeout or error there propagates out of loadConfig.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));

        // 发起请求
        queue.add(request);

        // 获取响应（10秒超时）
        String response = (String) future.get(10000, TimeUnit.MILLISECONDS);

        // 解密响应数据
        String decryptedData = ConfigUtils.decryptValue(response);
        ConfigUtils.logD("json解密成功：" + decryptedData);

        return decryptedData;
    }

    /**
     * 安排回调重试任务
     *
     * @param eventName 事件名
     * @param eventData 事件数据
     */
    private void scheduleCallbackRetry(String eventName, String eventData) {
        // Called for every failed callback send; the count is kept in the store, so it carries
        // over between attempts.
        ConfigUtils.logD("【callback】" + eventName + " 10s 后重试上报。");

        int currentRetryCount = eventCache.getRetryCount(eventName);

        // Counts 0, 1 and 2 raise the count and schedule another send after 10 seconds; once the
        // count is 3, the next failure closes the event through finishEvent with false.
        if (currentRetryCount < 3) {
            // 增加重试次数
            int nextRetryCount = currentRetryCount + 1;
            eventCache.setRetryCount(eventName, String.valueOf(nextRetryCount));

            // 10秒后重试
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> retryReport(eventName, eventData),
                    10000
            );
        } else {
            // 超过重试次数
            eventCache.finishEvent(eventName, false);
        }
    }

    /**
     * 上报客户端回调
     *
     * @param eventName 事件名
     * @param eventData 事件数据
     */
    private void reportCallback(final String eventName, final String eventData) {
        // A null payload is dropped without changing the retry count or finishing the event.
        if (eventData == null) {
            return;
        }

        // 构建回调 URL
        String callbackPath = "/DbtRemoteConfig/getParameter/callback";
        String baseUrl = getFullUrl(callbackPath);

        // 加密回调数据
        String encryptedData = CryptoUtil.encryptWithSlot5(eventData);
        // If hashing throws, signature stays null and String.format writes it into the query as
        // the text null.
        String signature = null;

        try {
            signature = CryptoUtil.md5Utf8(eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String queryString = String.format(
                Locale.ENGLISH,
                "?ENCODE_DATA=%s&sign=%s",
                encryptedData,
                signature
        );
        String callbackUrl = baseUrl + queryString;

        ConfigUtils.logD("【callback】上报事件名称 = " + eventName + " 上报数据 = " + eventData + " 上报地址 = " + callbackUrl);

        // 创建回调请求
        StringRequest callbackRequest = new StringRequest(
                Request.Method.POST,
                callbackUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 解密响应
                        String decryptedResponse = ConfigUtils.decryptValue(response);
                        ConfigUtils.logD("【callback】json解密成功：" + decryptedResponse);

                        if (decryptedResponse != null) {
                            try {
                                JSONObject jsonResponse = new JSONObject(decryptedResponse);
                                String code = jsonResponse.getString("code");

                                // Only code 0000 counts as delivered; any other code, unparsable
                                // JSON or a null decryption goes to the retry path.
                                if ("0000".equals(code)) {
                                    // 上报成功，移除缓存
                                    eventCache.finishEvent(eventName, true);
                                    ConfigUtils.logD("【callback】" + eventName + " 上报成功，移除缓存。");
                                } else {
                                    // 上报失败，安排重试
                                    scheduleCallbackRetry(eventName, eventData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                scheduleCallbackRetry(eventName, eventData);
                            }
                        } else {
                            scheduleCallbackRetry(eventName, eventData);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors take the same retry path as a rejected response.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 请求失败，安排重试
                        scheduleCallbackRetry(eventName, eventData);
                    }
                }
        ) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        };

        // Nothing waits on this request; its outcome is handled only in the two listeners above.
        callbackRequest.setTag("OnlineConfigNewCallbackThread");
        requestQueue.add(callbackRequest);
    }

    /**
     * 加载远程配置（内部方法）
     *
     * @return 同步结果
     * @throws Exception 加载异常
     */
    private SyncResult loadConfig() throws Exception {
        String response = fetchRemoteConfig(requestQueue);
        // Blocks for the fetch; the parser then turns the decrypted text into the SyncResult that
        // onResult reports.
        return configParser.parseResponse(context, response);
    }

    /**
     * 获取完整的请求 URL
     *
     * @param path 请求路径
     * @return 完整 URL
     */
    private String getFullUrl(String path) {
        // The fetch and the callback share this fixed base and differ only in path.
        String baseUrl = "https://api.remoteconfig.example:8608";
        String fullUrl = baseUrl + path;
        ConfigUtils.logD("getFullUrl  curBaseUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * 重试上报
     *
     * @param eventName 事件名
     * @param eventData 事件数据
     */
    private void retryReport(String eventName, String eventData) {
        reportCallback(eventName, eventData);
    }

    /**
     * 下载文本内容
     *
     * @param url 文件 URL
     * @return 文件内容
     * @throws Exception 下载异常
     */
    public String downloadText(String url) throws Exception {
        // Used by the OSS loader: a GET (method 0) without framework encryption, tagged as CDN
        // traffic, which blocks up to 10 seconds and returns the raw body.
        RequestFuture future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(0, url, future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return false;
            }

            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }
        };

        request.setTag("OnlineConfigNewThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));

        requestQueue.add(request);

        return (String) future.get(10000, TimeUnit.MILLISECONDS);
    }

    /**
     * 上报所有待处理的回调事件
     */
    public void reportPendingEvents() {
        // Each name goes to handleEvent, which sends only events that have no retry count recorded
        // yet.
        List<String> pendingEvents = eventCache.getEventNames();

        if (pendingEvents != null) {
            for (String eventName : pendingEvents) {
                handleEvent(eventName);
            }
        }
    }

    /**
     * 开始同步配置
     * 使用任务调度器定时拉取配置
     */
    public void startSync() {
        // The stage is marked finished only in onResult below.
        StageTracker.begin(StageTracker.REMOTE_CONFIG);

        if (syncTask == null) {
            // 创建加载任务
            TaskScheduler.SyncTask loadTask = () -> {
                return loadConfig();
            };

            // 创建任务调度器
            syncTask = new TaskScheduler(loadTask);
            syncTask.setListener(new TaskScheduler.ScheduleListener() {
                @Override
                public void onStart() {
                    ConfigUtils.logD("在线参数请求任务开始执行~");
                    reporter.reportSyncStart();
                }

                @Override
                public void onResult(SyncResult result) {
                    // The count is read from the scheduler when the result arrives and is reported
                    // as the sync's retry count.
                    int retryCount = syncTask.getRetryCount();
                    ConfigUtils.logD("同步成功, retryCount:" + retryCount + " 30min 后再次同步数据");

                    // 上报同步成功事件
                    reporter.reportSyncSuccess(retryCount);
                    // The codes passed on are 2 when the response was applied, 1 when it arrived
                    // but was not applied, and 0 from onGiveUp; the reporter's listeners fire only
                    // for 1 and 2.
                    reporter.onLoadResult(result.applied ? 2 : 1);

                    StageTracker.finish(StageTracker.REMOTE_CONFIG);

                    // The store hears of the success last, after both reports and the stage
                    // finish.
                    eventCache.onSyncSuccess();
                }

                @Override
                public void onRetry(int retryCount) {
                    ConfigUtils.logD("同步失败，重试runCount:" + retryCount + "--当前时间:" + System.currentTimeMillis());
                }

                @Override
                public void onGiveUp() {
                    // Code 0 reaches the game route but not the success listeners, and the failure
                    // event is sent after it.
                    int retryCount = syncTask.getRetryCount();
                    ConfigUtils.logD("同步失败，重复" + retryCount + "次，30min 后再次同步数据");

                    // 上报同步失败事件
                    reporter.onLoadResult(0);
                    reporter.reportSyncFailed();
                }
            });
        }

        syncTask.start();
    }

    /**
     * 处理事件上报
     *
     * @param eventName 事件名称
     */
    public void handleEvent(String eventName) {
        // The retry-count key works as a sent marker: an event is sent only when its _RETRY_COUNT
        // key is absent, and the key is set to 0 just before the send.
        Map<String, String> eventDataMap = eventCache.getEventDataMap();

        if (eventDataMap != null && eventDataMap.containsKey(eventName)) {
            ConfigUtils.logD("【callback】匹配到事件名称 = " + eventName);

            String retryCountKey = eventName + "_RETRY_COUNT";
            // An event that already has a count is only logged here; its further sends are left to
            // scheduleCallbackRetry.
            if (eventDataMap.containsKey(retryCountKey)) {
                String retryCount = eventDataMap.get(retryCountKey);
                ConfigUtils.logD("匹配到事件名称 = " + eventName + " 当前重试次数 = " + retryCount);
            } else {
                ConfigUtils.logD("【callback】上报事件名称 = " + eventName);
                eventDataMap.put(retryCountKey, "0");
                reportCallback(eventName, eventDataMap.get(eventName));
            }
        }
    }
}
