// Stand-in for AppLovin MAX's error interface (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
