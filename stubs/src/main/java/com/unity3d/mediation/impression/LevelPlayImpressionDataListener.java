// Stand-in for the ironSource LevelPlay SDK's impression-data callback (the SDK is not served by a registry here).
package com.unity3d.mediation.impression;

public interface LevelPlayImpressionDataListener {
    void onImpressionSuccess(LevelPlayImpressionData impressionData);
}
