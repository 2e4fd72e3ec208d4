// Stand-in for the ironSource LevelPlay SDK's reward (the SDK is not served by a registry here).
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    private final String name;
    private final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "LevelPlayReward{" + name + " " + amount + "}";
    }
}
