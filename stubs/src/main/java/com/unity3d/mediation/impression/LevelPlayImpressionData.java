// Stand-in for the ironSource LevelPlay SDK's impression data (the SDK is not served by a registry here).
package com.unity3d.mediation.impression;

import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayImpressionData {
    private final LevelPlayAdInfo adInfo;

    public LevelPlayImpressionData(LevelPlayAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getMediationAdUnitId() {
        return adInfo.getAdUnitId();
    }

    public Double getRevenue() {
        return adInfo.getRevenue();
    }

    public String getAdNetwork() {
        return adInfo.getAdNetwork();
    }

    /** The revenue is the auction's clearing price. */
    public String getPrecision() {
        return "BID";
    }

    @Override
    public String toString() {
        return "LevelPlayImpressionData{" + adInfo + "}";
    }
}
