// Stand-in for the ironSource LevelPlay SDK's configuration after init (the SDK is not served by a registry here).
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
