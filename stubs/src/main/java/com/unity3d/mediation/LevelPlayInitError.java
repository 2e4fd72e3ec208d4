// Stand-in for the ironSource LevelPlay SDK's init error (the SDK is not served by a registry here).
package com.unity3d.mediation;

public class LevelPlayInitError {
    private final String message;

    LevelPlayInitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LevelPlayInitError: " + message;
    }
}
