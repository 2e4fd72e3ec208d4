// Stand-in for the InMobi SDK's loaded-ad info (the SDK is not served by a registry here).
package com.inmobi.ads;

public class AdMetaInfo {
    /** The stand-in's bid for every ad, in the SDK's unit (a thousandth is the adapters' ecpm). */
    static final double STAND_IN_BID = 1000.0d;
    private static int loaded;

    private final String creativeId;
    private final double bid;

    AdMetaInfo(long placementId) {
        this.creativeId = "inmobi-" + placementId + "-" + (++loaded);
        this.bid = STAND_IN_BID;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return bid;
    }
}
