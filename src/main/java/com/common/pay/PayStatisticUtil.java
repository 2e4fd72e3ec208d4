/*
 * Builds a parameter map for each pay event and hands it, with a fixed event name, to
 * BaseActivityHelper.onNewEvent. Only payPerformanceEvent is static; the others go through the
 * shared instance. The two subscription-query events both build their maps with subsParams, so
 * they carry the same keys.
 */
package com.common.pay;


import com.common.common.BaseActivityHelper;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistic events of the pay module: purchase screens, billing reconnects, subscription queries
 * and pay performance.
 */
public class PayStatisticUtil {
    private static final PayStatisticUtil instance = new PayStatisticUtil();

    public static PayStatisticUtil getInstance() {
        return instance;
    }

    /**
     * Sends a shallow copy of the caller's map, so later changes to that map don't alter what was
     * passed; a null map throws in the HashMap constructor.
     */
    public static void payPerformanceEvent(Map<String, Object> data) {
        BaseActivityHelper.onNewEvent("pay_performance", new HashMap<>(data));
    }

    public void initiatePurchaseFlowStatistic(String productId, String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku", productId);
        map.put("dbt_orderId", orderId);
        BaseActivityHelper.onNewEvent("pay_initiate_purchase_flow", map);
    }

    public void reconnectBillingServiceEvent() {
        // Carries no parameters but still passes an empty map rather than null.
        BaseActivityHelper.onNewEvent("pay_reconnect_billing_service", new HashMap<String, Object>());
    }

    public void inAppMessagingSubsEvent(int responseCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("response_code", responseCode);
        BaseActivityHelper.onNewEvent("pay_in_app_messaging_subs", map);
    }

    public void querySubsCompleteEvent(String productId, String orderId, int state, String expiryTime) {
        BaseActivityHelper.onNewEvent("pay_query_subs_complete", subsParams(productId, orderId, state, expiryTime));
    }

    public void querySubsRetryEvent(String productId, String orderId, int state, String expiryTime) {
        BaseActivityHelper.onNewEvent("pay_query_subs_retry", subsParams(productId, orderId, state, expiryTime));
    }

    /**
     * Keys are sku, dbt_orderId, status and expiry_time; state and expiryTime go in unchanged.
     */
    private HashMap<String, Object> subsParams(String productId, String orderId, int state, String expiryTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku", productId);
        map.put("dbt_orderId", orderId);
        map.put("status", state);
        map.put("expiry_time", expiryTime);
        return map;
    }
}
