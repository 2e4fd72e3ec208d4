// Stand-in for AppLovin MAX's internal class of a loaded ad (the SDK is not served by a registry
// here). AdsUtil.getMaxPriceBean reads its fields by reflection for the ad server's response, the
// JSON object that lists the waterfall ("ads"); that response is all this stand-in holds.
package com.applovin.impl;

import org.json.JSONObject;

public class oe {
    private final JSONObject response;

    public oe(JSONObject response) {
        this.response = response;
    }
}
