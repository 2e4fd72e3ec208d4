/*
 * Logs gift-order data and reports it as in_app_purchase events through
 * BaseActivityHelper.onNewEvent. It sends one send_given_gift_query event per gift map in a list,
 * or one send_given_gift_result event carrying only an order id.
 */
package stats.givengift;

import com.common.common.BaseActivityHelper;
import android.text.TextUtils;

import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GivenGiftStatistics {

    private static String tag = "GivenGiftStatisticUtils";

    private static void reportGivenGiftQuery(Map<String, String> giftInfoMap) {
        Logger.LogD(tag, "queryGivenGiftEvent");
        // Missing keys give null values, which go into the event map as they are.
        String orderNo = giftInfoMap.get("orderNo");
        String prodId = giftInfoMap.get("prodId");
        String quantity = giftInfoMap.get("quantity");
        // Quantity defaults to 1 and stays 1 when the field is missing, empty or not an integer;
        // for example, "3" gives 3, and "x" gives 1 after a printed stack trace.
        int mQuantity = 1;
        if (quantity != null && !TextUtils.isEmpty(quantity)) {
            try {
                mQuantity = Integer.parseInt(quantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final HashMap<String, Object> map = new HashMap<>();
        map.put("action", "send_given_gift_query");
        map.put("dbt_orderId", orderNo);
        map.put("sku", prodId);
        map.put("quantity", mQuantity);
        BaseActivityHelper.onNewEvent("in_app_purchase", map, new int[]{1});
    }


    public static void queryGivenGiftStatistic(List<Map<String, String>> giftInfoList) {
        Logger.LogD(tag, "queryGivenGiftStatistic");
        // A null or empty list sends nothing; a null element in the list would throw at
        // giftInfoMap.get.
        if (giftInfoList != null && giftInfoList.size() > 0) {
            for (int i = 0; i < giftInfoList.size(); i++) {
                Map<String, String> giftInfoMap = giftInfoList.get(i);
                reportGivenGiftQuery(giftInfoMap);
            }
        }
    }

    public static void sendGivenGiftResultStatistic(String orderNo) {
        Logger.LogD(tag, "sendGivenGiftResultStatistic---orderNo:" + orderNo);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("action", "send_given_gift_result");
        map.put("dbt_orderId", orderNo);
        BaseActivityHelper.onNewEvent("in_app_purchase", map);
    }
}
