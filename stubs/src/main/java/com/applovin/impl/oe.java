// Stand-in for AppLovin MAX's internal class of a loaded ad (the SDK is not served by a registry
// here). It is the MaxAd that the stand-in's ad objects hand to their listeners. AdsUtil.getMaxPriceBean
// reads its fields by reflection for the ad server's response, the JSON object that lists the
// waterfall ("ads"); this stand-in's waterfall holds the one placeholder ad that it loaded, priced
// at a nominal 1 USD per thousand impressions (no auction runs here; a bid needs a price above 0).
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class oe implements MaxAd {
    /** The placeholder ad is served by AppLovin itself, the network name MAX gives its own ads. */
    public static final String NETWORK_NAME = "AppLovin";
    /** The placeholder's revenue per impression in USD. */
    public static final double PLACEHOLDER_REVENUE = 0.001;

    private final JSONObject response;
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    /** The placeholder ad loaded for adUnitId. */
    public oe(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.nativeAd = format == MaxAdFormat.NATIVE ? new MaxNativeAd() : null;
        try {
            JSONObject revenue = new JSONObject().put("revenue", PLACEHOLDER_REVENUE);
            JSONObject ad = new JSONObject().put("name", "APPLOVIN").put("network_name", NETWORK_NAME)
                    .put("network_placement", adUnitId).put("revenue_parameters", revenue);
            this.response = new JSONObject().put("ad_unit_id", adUnitId).put("ads", new JSONArray().put(ad));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return response.optJSONArray("ads").optJSONObject(0).optJSONObject("revenue_parameters").optDouble("revenue", 0);
    }

    @Override
    public String getRevenuePrecision() {
        return "exact";
    }

    @Override
    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public String toString() {
        return "MaxAd{" + NETWORK_NAME + ", " + adUnitId + "}";
    }
}
