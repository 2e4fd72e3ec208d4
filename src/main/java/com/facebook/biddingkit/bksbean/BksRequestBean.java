package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * The BKS auction request: one entry per bidder and the waterfall lines with their floor.
 */
public class BksRequestBean {
    private List<BksBidderNameBean> bidder_data = new ArrayList<>();
    private JSONArray waterfall_entries = new JSONArray();

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }

    public void setBidder_data(List<BksBidderNameBean> bidder_data) {
        this.bidder_data = bidder_data;
    }

    public JSONArray getWaterfall_entries() {
        return waterfall_entries;
    }

    public void setWaterfall_entries(JSONArray waterfall_entries) {
        this.waterfall_entries = waterfall_entries;
    }
}
