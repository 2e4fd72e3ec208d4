// Stand-in for AppLovin MAX's error of a mediation adapter (the SDK is not served by a registry here).
package com.applovin.mediation.adapter;

import com.applovin.impl.StandInError;

public class MaxAdapterError extends StandInError {
    /** The adapter's setup names no ad to load, e.g. an empty placement id. */
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5300, "Invalid configuration");

    public MaxAdapterError(int code, String message) {
        super(code, message);
    }
}
