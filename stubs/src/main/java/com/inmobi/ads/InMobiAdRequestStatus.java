// Stand-in for the InMobi SDK's load error (the SDK is not served by a registry here).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        REQUEST_INVALID, SDK_NOT_INITIALIZED
    }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /** The error of a load, null when the placement can load. */
    static InMobiAdRequestStatus check(long placementId) {
        if (!com.inmobi.sdk.InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(StatusCode.SDK_NOT_INITIALIZED, "InMobi SDK not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "Invalid placement id " + placementId);
        }
        return null;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
