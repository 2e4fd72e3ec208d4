// Part of the AppLovin MAX stand-in (the SDK is not served by a registry here): the MaxError that
// its ad objects hand to their listeners.
package com.applovin.impl;

import com.applovin.mediation.MaxError;

public class StandInError implements MaxError {
    /** MAX's code for an ad unit id that does not exist or is empty. */
    public static final int INVALID_AD_UNIT_ID = -5001;
    /** MAX's code for a show of an ad that is not ready. */
    public static final int AD_NOT_READY = -24;

    private final int code;
    private final String message;

    public StandInError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{" + code + ", " + message + "}";
    }
}
