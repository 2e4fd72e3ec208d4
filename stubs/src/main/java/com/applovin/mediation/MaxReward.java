// Stand-in for AppLovin MAX's reward interface (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxReward {
}
