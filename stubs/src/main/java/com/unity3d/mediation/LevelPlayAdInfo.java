// Stand-in for the ironSource LevelPlay SDK's loaded-ad info (the SDK is not served by a registry here).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, String adFormat, double revenue) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.revenue = revenue;
    }

    /** Every stand-in ad is served by ironSource itself. */
    public String getAdNetwork() {
        return "ironSource";
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getInstanceName() {
        return "Bidding";
    }

    public String getInstanceId() {
        return "0";
    }

    public double getRevenue() {
        return revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo{adUnitId=" + adUnitId + ", adFormat=" + adFormat + ", adNetwork=" + getAdNetwork() + ", revenue=" + revenue + "}";
    }
}
