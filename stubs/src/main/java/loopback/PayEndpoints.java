// Stand-in for the pay server's endpoints (LoopbackServer registers them): verification of Google
// orders, subscription status (V2 and V3), refunds, game data and given gifts. Requests come as the
// app's NetUtil sends them (form field ENCODE_DATA: the native request encoding, URL-encoded);
// replies are AES-encrypted as NetUtil reads them. An order is verified when its signature matches
// its order number and package, and its store receipt names its token and product; a subscription
// is active for 30 days from its verification. Refunded orders and given gifts are those kept for the
// request's device (putRefunds, putGifts).
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayEndpoints {
    private static final String REPLY_KEY = "YOUR_16BYTE_KEY_";
    private static final String REPLY_IV = "0000000000000000";
    private static final long SUBSCRIPTION_PERIOD_MS = 30L * 24 * 60 * 60 * 1000;

    /** Verified orders, by store token. */
    private static final Map<String, JSONObject> VERIFIED = new ConcurrentHashMap<>();
    /** Refunded orders (JSON array of {orderNo, prodId}) and given gifts (JSON array of {id, prodId, prodNum}), by device. */
    private static final Map<String, String> REFUNDS = new ConcurrentHashMap<>();
    private static final Map<String, String> GIFTS = new ConcurrentHashMap<>();

    private PayEndpoints() {
    }

    /** Keeps the orders refunded to deviceId; null forgets them. */
    public static void putRefunds(String deviceId, String refundsJson) {
        put(REFUNDS, deviceId, refundsJson);
    }

    /** Keeps the gifts given to deviceId; null forgets them. */
    public static void putGifts(String deviceId, String giftsJson) {
        put(GIFTS, deviceId, giftsJson);
    }

    private static void put(Map<String, String> kept, String deviceId, String json) {
        if (json == null) {
            kept.remove(deviceId);
        } else {
            kept.put(deviceId, json);
        }
    }

    static String verifyGoogleOrder(LoopbackServer.Call call) throws Exception {
        JSONObject order = request(call);
        String orderNo = order.optString("payOrderNo");
        String token = order.optString("token");
        JSONObject receipt = new JSONObject(order.optString("receipt", "{}"));
        if (!md5(orderNo + order.optString("pkg")).equals(order.optString("orderSign"))) {
            return reply(error("1001", "order signature does not match"));
        }
        if (!token.equals(receipt.optString("purchaseToken"))
                || !String.valueOf(receipt.optJSONArray("productIds")).contains("\"" + order.optString("productId") + "\"")) {
            return reply(error("1002", "receipt does not match the order"));
        }
        order.put("verifiedAt", System.currentTimeMillis());
        VERIFIED.put(token, order);
        return reply(new JSONObject().put("code", "0").put("msg", "").put("orderNo", orderNo));
    }

    static String querySubStatusV2(LoopbackServer.Call call) throws Exception {
        JSONArray asked = request(call).optJSONArray("spList");
        JSONArray statuses = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject item = asked.getJSONObject(i);
            JSONObject order = VERIFIED.get(item.optString("purchaseToken"));
            statuses.put(new JSONObject()
                    .put("subscriptionId", item.optString("subscriptionId"))
                    .put("purchaseToken", item.optString("purchaseToken"))
                    .put("orderId", order == null ? "" : order.optString("payOrderNo"))
                    .put("isExpired", isExpired(order))
                    .put("insertStatus", 0)
                    .put("endTimeOfPeriod", endOfPeriod(order)));
        }
        return reply(new JSONObject().put("code", "0").put("msg", "").put("spList", statuses));
    }

    static String querySubscriptionsV3(LoopbackServer.Call call) throws Exception {
        JSONObject request = request(call);
        JSONArray asked = request.optJSONArray("subscribeList");
        JSONArray orders = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject item = asked.getJSONObject(i);
            JSONObject order = VERIFIED.get(item.optString("purchaseToken"));
            orders.put(new JSONObject()
                    .put("prodId", item.optString("prodId"))
                    .put("purchaseToken", item.optString("purchaseToken"))
                    .put("orderNo", order == null ? "" : order.optString("payOrderNo"))
                    .put("amount", order == null ? "" : order.optString("price"))
                    .put("currency", order == null ? "" : order.optString("currency"))
                    .put("isExpired", isExpired(order))
                    .put("endTimeOfPeriod", endOfPeriod(order)));
        }
        return reply(new JSONObject().put("code", "0000").put("msg", "")
                .put("data", new JSONObject().put("payOrderDtoList", orders)));
    }

    static String queryRefundProduct(LoopbackServer.Call call) throws Exception {
        String refunds = REFUNDS.getOrDefault(request(call).optString("deviceId"), "[]");
        return reply(new JSONObject().put("code", "0").put("msg", "").put("data", new JSONArray(refunds)));
    }

    /** Keeps the game data (see LoopbackServer.calls) and acknowledges it. */
    static String uploadGameData(LoopbackServer.Call call) throws Exception {
        String gameData = request(call).optString("gameData", null);
        return reply(gameData == null ? error("1003", "no game data") : new JSONObject().put("code", "0").put("msg", ""));
    }

    static String qryGivenGift(LoopbackServer.Call call) throws Exception {
        String gifts = GIFTS.getOrDefault(request(call).optString("deviceId"), "[]");
        return reply(new JSONObject().put("code", "0").put("msg", "")
                .put("data", new JSONObject().put("giftList", new JSONArray(gifts))));
    }

    static String upSendGivenGiftResult(LoopbackServer.Call call) throws Exception {
        int count = request(call).optJSONArray("upSendGiftResList").length();
        return reply(new JSONObject().put("code", "0").put("msg", "received " + count));
    }

    private static JSONObject request(LoopbackServer.Call call) throws Exception {
        String encoded = call.param("ENCODE_DATA");
        if (encoded == null) {
            return new JSONObject(call.body);
        }
        return new JSONObject(LoopbackServer.decodeRequest(URLDecoder.decode(encoded, StandardCharsets.UTF_8)));
    }

    private static int isExpired(JSONObject order) {
        return order != null && System.currentTimeMillis() < endOfPeriod(order) ? 0 : 1;
    }

    private static long endOfPeriod(JSONObject order) {
        return order == null ? 0 : order.optLong("verifiedAt") + SUBSCRIPTION_PERIOD_MS;
    }

    private static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String reply(JSONObject json) throws Exception {
        return LoopbackServer.encryptReply(json.toString(), REPLY_KEY, REPLY_IV);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
