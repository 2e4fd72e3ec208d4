// Stand-in for the Pangle SDK's reward (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    private final int amount;
    private final String name;

    public PAGRewardItem(int amount, String name) {
        this.amount = amount;
        this.name = name;
    }

    @Override
    public String toString() {
        return amount + " " + name;
    }
}
