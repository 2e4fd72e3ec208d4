// Stand-in for the Dravivan ads SDK's init error (see com.dravivan.sdk.core.DravivanAds).
package com.dravivan.sdk.utils.error;

public class InternalError {
    private final int code;
    private final String message;

    public InternalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InternalError " + code + ": " + message;
    }
}
