/*
 * Collects the reports and callbacks that follow a remote-config sync. OSS download attempts go to
 * RequestStatistic, sync start, success and failure go to StatisticHelper2 under one event name,
 * and load result codes go to the game route and to registered listeners. Load results are held
 * back until onFirstFrame has been called: before that, onLoadResult only stores the code, and
 * onFirstFrame later delivers it. The relation id set on the request side is attached to each OSS
 * download event, so setRelationId has to run before reportOssDownload for the two to be linked.
 */
package app.onlineconfig;

import app.appsflyer.RequestStatistic;
import app.appsflyer.StatisticHelper2;
import app.remoteconfig.ConfigSuccessListener;

import com.common.common.ConstantReader;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置加载事件报告器
 * 负责统计上报、首帧管理和监听器通知
 */
class ConfigLoadReporter {

    /**
     * Set to true by onFirstFrame and never reset here; it decides whether onLoadResult calls back
     * at once or parks the code.
     */
    private boolean firstFrameReached = false;
    /**
     * Only the last code received before the first frame survives, because each onLoadResult call
     * overwrites it.
     */
    private int pendingResultCode = -1; // 待上报的结果码，默认-1表示未设置
    /**
     * Empty until setRelationId is called, so OSS events sent before any config request carry an
     * empty relation_id.
     */
    private String relationId = "";
    /**
     * Created on the first non-null add and null until then; onLoadResult and
     * removeConfigSuccessListener both check for that null.
     */
    private List<ConfigSuccessListener> listeners;

    /**
     * 事件上报
     * @param success 是否成功
     * @param downloadUrl 上报地址
     */
    public void reportOssDownload(boolean success, String downloadUrl, String orderId, int retryCount, int requestDuration) {
        // 检查是否允许上报该 bizid
        if (!RequestStatistic.getInstance().isBizIdAllowed("remotecfg")) {
            ConfigUtils.logD("OSS EVENT BLOCKED");
            return;
        }

        // retryCount is the 1-based attempt number and requestDuration is in milliseconds, as the
        // OSS loader passes them.
        HashMap<String, Object> evtObject = new HashMap<>();
        evtObject.put("host", downloadUrl);
        evtObject.put("bizid", "remotecfg_oss");
        evtObject.put("uuid", orderId);
        evtObject.put("count", retryCount);
        evtObject.put("relation_id", relationId);
        evtObject.put("request_status", success ? "success" : "fail");
        evtObject.put("_duration_ms", requestDuration);
        RequestStatistic.getInstance().reportStatistic(evtObject);
    }

    /**
     * 上报同步失败事件
     */
    public void reportSyncFailed() {
        if (!isReportEnabled()) {
            return;
        }

        ConfigUtils.logGameCallback("在线参数拉取失败，上报打点DBTOnlineConfig2");

        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failed");
        StatisticHelper2.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * 上报同步成功事件
     *
     * @param retryCount 重试次数
     */
    public void reportSyncSuccess(int retryCount) {
        if (!isReportEnabled()) {
            return;
        }

        ConfigUtils.logGameCallback("在线参数拉取成功，上报打点OnlineConfig2");

        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "success");
        params.put("count", retryCount);
        StatisticHelper2.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * 上报同步开始事件
     */
    public void reportSyncStart() {
        if (!isReportEnabled()) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "start");
        StatisticHelper2.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * 检查是否启用报告功能
     *
     * @return true 如果启用报告
     */
    public boolean isReportEnabled() {
        // Defaults to false, so all three sync events stay silent unless the constant is set to
        // true.
        return ConstantReader.getAdsContantValueBool("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * 添加配置成功监听器
     *
     * @param listener 监听器
     */
    public synchronized void addConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        // Duplicates are not filtered, so a listener added twice is notified twice for each
        // qualifying result.
        listeners.add(listener);
    }

    /**
     * 设置关联 ID
     *
     * @param relationId 关联 ID
     */
    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /**
     * 首帧到达时调用
     * 触发待上报的事件回调
     */
    public void onFirstFrame() {
        firstFrameReached = true;
        // 如果有待上报的结果，立即触发回调
        if (pendingResultCode != -1) {
            ConfigUtils.logGameCallback("首帧到达，回调结果：" + pendingResultCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(pendingResultCode);
        }
    }

    /**
     * 移除配置成功监听器
     *
     * @param listener 监听器
     */
    public synchronized void removeConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 通知配置加载结果
     * 根据首帧状态决定立即回调还是延迟回调
     *
     * @param resultCode 结果码
     */
    public void onLoadResult(int resultCode) {
        // 触发全局回调
        if (firstFrameReached) {
            // Once the first frame has been reached, the code goes straight to the game route, for
            // example 2 after a sync whose response was applied.
            ConfigUtils.logGameCallback("游戏已初始化，直接上报事件，code = " + resultCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(resultCode);
        } else {
            ConfigUtils.logGameCallback("游戏还未初始化，添加事件，code = " + resultCode);
            pendingResultCode = resultCode;
        }

        // 结果码不为 0 时才触发
        if (listeners != null && !listeners.isEmpty() && resultCode != 0) {
            // Listeners fire for any nonzero code, so for 1 or 2 from a finished sync but not for
            // 0 from a sync that gave up; iterating over a copy lets a listener remove itself
            // during the loop without a ConcurrentModificationException.
            List<ConfigSuccessListener> copy = new ArrayList<>(listeners);
            for (ConfigSuccessListener listener : copy) {
                listener.onConfigSuccess();
            }
        }
    }
}
