// Stand-in for the bidding server (LoopbackServer registers it): reqBidList, the server-side auction
// that RemoteAction posts for the S2S adapters, its request (a BidRequestBean as JSON) as ENCODE_DATA
// (the native request encoding). Every requested imp gets one bid at its floor, in the reply's
// units (the lowest price when it names none); a request that cannot be read gets no bid (an empty
// list). reqBks, the bidding kit's auction (BKS bidders such as Meta's), bids once per requested imp
// of each bidder at the highest waterfall entry's cpm (the lowest price when there is none), with
// the bidder's token as payload.
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class BidEndpoints {
    /** The request floor is the price times 100000; the reply price is read as the price times 1000 (platform 52: 100000). */
    private static final int FLOOR_TO_PRICE = 100;

    private BidEndpoints() {
    }

    static String reqBidList(LoopbackServer.Call call) {
        JSONArray reply = new JSONArray();
        JSONObject impList;
        try {
            impList = new JSONObject(LoopbackServer.decodeRequest(call.param("ENCODE_DATA"))).getJSONObject("impList");
        } catch (Exception e) {
            return reply.toString();
        }
        for (Iterator<String> platIds = impList.keys(); platIds.hasNext(); ) {
            String platId = platIds.next();
            JSONArray imps = impList.optJSONArray(platId);
            if (imps == null || !platId.matches("\\d+")) {
                continue;
            }
            for (int i = 0; i < imps.length(); i++) {
                JSONObject imp = imps.optJSONObject(i);
                if (imp == null) {
                    continue;
                }
                String bidId = platId + "-" + imp.optString("adzTag") + "-" + reply.length();
                double floor = imp.optDouble("bidFloor", 0);
                try {
                    JSONObject bid = new JSONObject().put("id", bidId).put("adzTag", imp.optString("adzTag"))
                            .put("price", floor <= 0 ? 1 : "52".equals(platId) ? floor : floor / FLOOR_TO_PRICE)
                            .put("adm", "bid " + bidId + " for " + imp.optString("tagId"));
                    reply.put(new JSONObject().put("platId", Integer.parseInt(platId)).put("bidId", bidId)
                            .put("cur", imp.optString("bidFloorCur", "USD"))
                            .put("seatBid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))));
                } catch (Exception e) {
                    return new JSONArray().toString();
                }
            }
        }
        return reply.toString();
    }

    static String reqBks(LoopbackServer.Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONObject request = new JSONObject(LoopbackServer.decodeRequest(call.param("ENCODE_DATA")));
        JSONArray waterfall = request.optJSONArray("waterfall_entries");
        double floor = 0;
        for (int i = 0; waterfall != null && i < waterfall.length(); i++) {
            floor = Math.max(floor, waterfall.getJSONObject(i).optDouble("cpm", 0));
        }
        JSONObject bidders = request.getJSONObject("bidder_data");
        for (Iterator<String> names = bidders.keys(); names.hasNext(); ) {
            JSONObject bidder = bidders.getJSONObject(names.next());
            JSONArray imps = bidder.optJSONArray("imp");
            for (int i = 0; imps != null && i < imps.length(); i++) {
                reply.put(new JSONObject().put("is_bidder", true).put("adzTag", bidder.optString("adzTag"))
                        .put("price", floor > 0 ? floor / FLOOR_TO_PRICE : 1).put("cur", "USD")
                        .put("sdk_rendering_data", new JSONObject().put("bid_payload",
                                bidder.getJSONObject("user").optString("buyeruid"))));
            }
        }
        return reply.toString();
    }
}
