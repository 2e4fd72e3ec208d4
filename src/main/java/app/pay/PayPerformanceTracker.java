/*
 * Measures how long each payment step takes, using static start times keyed by scene name, and
 * sends the durations to PayStatisticUtil. A begin/start call records a scene's start time. The
 * matching end call builds result fields and passes them to reportScene, which sends the elapsed
 * milliseconds and clears the start. Several end calls report only when the order id matches the
 * one stored by their begin call, then reset it to "", so a repeated end is ignored. The all_scene
 * report is tied to the order id saved by a successful endCreateOrder.
 */
package app.pay;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks duration of each payment scene and reports it via PayStatisticUtil.
 */
public class PayPerformanceTracker {

    /**
     * Each scene name serves both as the key in sceneStartTimes and as the "action" value in
     * reports.
     */
    public static String createOrderScene = "create_order";
    public static String beforePayScene = "before_pay";
    public static String orderVerifyScene = "order_verify";
    public static String payResultScene = "pay_result";
    public static String createOrderPreScene = "create_order_pre";
    public static String allScene = "all_scene";
    public static String sendPropertyScene = "send_property";
    public static String callPaySdkApiScene = "call_pay_sdk_api";
    public static String afterPayScene = "after_pay";
    /** fail_scene of a purchase that ended unpaid, and of a purchase screen that did not open. */
    public static String HZ = payResultScene;
    /**
     * This holds the same value as callPaySdkApiScene.
     */
    public static String errorMessage = callPaySdkApiScene;

    private static String performanceConfigKey = "enable_pay_performance";
    /**
     * Holds at most one start time per scene. A new start overwrites the old one, and a report
     * removes it.
     */
    private static ConcurrentHashMap<String, Long> sceneStartTimes = new ConcurrentHashMap<>();
    /**
     * This is read once, when the class loads, with a fallback of 1, so tracking is on unless the
     * online value parses to something else. Later config changes have no effect.
     */
    private static boolean performanceEnabled =
            ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams(performanceConfigKey), 1) == 1;

    /**
     * Set only by a successful endCreateOrder. endAllScene compares against it and then resets it
     * to "".
     */
    private static String createdOrderId = "";
    private static String payResultOrderId = "";
    private static String orderVerifyOrderId = "";
    private static String sendPropertyOrderId = "";
    private static String afterPayOrderId = "";

    public static void beginPayResult(String orderId) {
        payResultOrderId = orderId;
        markSceneStart(payResultScene);
    }

    public static void endAllScene(boolean success, String orderId, String scene) {
        // An id of "" matches while no order has been created, which sends a report without
        // dbt_orderId. A null id never matches.
        if (TextUtils.equals(orderId, createdOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
                params.put("fail_scene", scene);
            }
            if (!TextUtils.isEmpty(orderId)) params.put("dbt_orderId", orderId);
            reportScene(allScene, params);
            // Cleared after reporting, so a later endAllScene call for the same order does
            // nothing.
            createdOrderId = "";
        }
    }

    public static void endCallPaySdkApi(boolean success, String orderId) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        // The id is always put into the report, even when it is null or empty. endBeforePay omits
        // it in that case.
        params.put("dbt_orderId", orderId);
        reportScene(callPaySdkApiScene, params);
    }

    public static void startCreateOrder() {
        markSceneStart(createOrderScene);
    }

    public static void beginOrderVerify(String orderId) {
        orderVerifyOrderId = orderId;
        markSceneStart(orderVerifyScene);
    }

    public static void endCreateOrderPre() {
        Map<String, Object> params = new HashMap<>();
        // No result field is sent, only the action name and the duration.
        reportScene(createOrderPreScene, params);
    }

    public static void beginSendProperty(String orderId) {
        sendPropertyOrderId = orderId;
        markSceneStart(sendPropertyScene);
    }

    public static void endCreateOrder(boolean success, String orderId) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
            params.put("dbt_orderId", orderId);
            // Only a successful creation records the order id. After a failure, the previous value
            // stays.
            createdOrderId = orderId;
        } else {
            params.put("result", "failed");
        }
        reportScene(createOrderScene, params);
    }

    public static void endSendProperty(boolean success, String orderId) {
        // This reports only for the order that beginSendProperty stored, then resets it to "", so
        // a second end call is ignored.
        if (orderId != null && TextUtils.equals(orderId, sendPropertyOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
            }
            params.put("dbt_orderId", orderId);
            reportScene(sendPropertyScene, params);
            sendPropertyOrderId = "";
        }
    }

    public static void beginAfterPay(String orderId) {
        afterPayOrderId = orderId;
        markSceneStart(afterPayScene);
    }

    private static void reportScene(String scene, Map<String, Object> params) {
        if (!performanceEnabled) return;
        // Without a recorded start, whether because tracking is disabled or because begin was
        // never called, no report is sent and nothing is removed.
        if (!sceneStartTimes.containsKey(scene)) return;
        long startTime = sceneStartTimes.get(scene);
        // The duration is wall-clock milliseconds. For example, a start at 1000 and an end at 1350
        // give 350.
        long duration = System.currentTimeMillis() - startTime;
        // A duration of zero or less is not sent, but the start time is still removed below.
        if (duration > 0) {
            // Report duration for this scene in milliseconds
            Map<String, Object> data = new HashMap<>();
            data.put("action", scene);
            data.put("_duration_ms", (long) duration);
            data.putAll(params);
            PayStatisticUtil.payPerformanceEvent(data);
        }
        // Removing the start means a second end without a new begin finds no key and reports
        // nothing.
        sceneStartTimes.remove(scene);
    }

    private static void markSceneStart(String scene) {
        if (!performanceEnabled) return;
        sceneStartTimes.put(scene, System.currentTimeMillis());
    }

    public static void endOrderVerify(boolean success, String orderId) {
        // The gate works the same way as in endSendProperty, but keyed on the id from
        // beginOrderVerify.
        if (orderId != null && TextUtils.equals(orderId, orderVerifyOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
            }
            params.put("dbt_orderId", orderId);
            reportScene(orderVerifyScene, params);
            orderVerifyOrderId = "";
        }
    }

    public static void endBeforePay(boolean success, String orderId, String scene) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
            params.put("fail_scene", scene);
        }
        // The order id is included only when it is non-empty.
        if (!TextUtils.isEmpty(orderId)) params.put("dbt_orderId", orderId);
        reportScene(beforePayScene, params);
    }

    public static void startInitialScenes() {
        // These three scenes share one start time, so each one's duration runs from this single
        // call.
        markSceneStart(allScene);
        markSceneStart(beforePayScene);
        markSceneStart(createOrderPreScene);
    }

    public static void startCallPaySdk() {
        markSceneStart(callPaySdkApiScene);
    }

    public static void endPayResult(boolean success, String orderId) {
        // The gate works the same way as in endSendProperty, but keyed on the id from
        // beginPayResult.
        if (orderId != null && TextUtils.equals(orderId, payResultOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
            }
            params.put("dbt_orderId", orderId);
            reportScene(payResultScene, params);
            payResultOrderId = "";
        }
    }

    public static void endAfterPay(boolean success, String orderId) {
        // The gate works the same way as in endSendProperty, but keyed on the id from
        // beginAfterPay.
        if (orderId != null && TextUtils.equals(orderId, afterPayOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
            }
            params.put("dbt_orderId", orderId);
            reportScene(afterPayScene, params);
            afterPayOrderId = "";
        }
    }
}
