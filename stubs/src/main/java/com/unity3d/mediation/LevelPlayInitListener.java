// Stand-in for the ironSource LevelPlay SDK's init callback (the SDK is not served by a registry here).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
