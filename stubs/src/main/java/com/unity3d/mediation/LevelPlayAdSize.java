// Stand-in for the ironSource LevelPlay SDK's banner sizes (the SDK is not served by a registry here).
package com.unity3d.mediation;

public class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
