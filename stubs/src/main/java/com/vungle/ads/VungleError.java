// Stand-in for the Vungle (Liftoff Monetize) SDK: why a load or a play failed.
package com.vungle.ads;

public class VungleError {
    /** A load without a placement id. */
    public static final int INVALID_PLACEMENT_ID = 201;
    /** A play of an ad that is not loaded, already played, or has no activity to play in. */
    public static final int AD_NOT_PLAYABLE = 304;

    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
