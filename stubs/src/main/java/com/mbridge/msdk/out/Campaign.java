// Stand-in for the Mintegral SDK's native campaign (the SDK is not served by a registry here): the plain assets of the
// placeholder ad; it has no image to fetch.
package com.mbridge.msdk.out;

public class Campaign {
    private final String unitId;

    Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "Mintegral";
    }

    public String getAppDesc() {
        return "Mintegral native ad " + unitId;
    }

    public String getAdCall() {
        return "Open";
    }

    public String getImageUrl() {
        return null;
    }
}
