// Stand-in for the Moloco SDK: why a load or a show failed, and why an ad could not be created.
package com.moloco.sdk.publisher;

public class MolocoAdError {
    /** The kind of failure, with its numeric code. */
    public enum ErrorType {
        AD_LOAD_FAILED(1000),
        AD_SHOW_ERROR(3000);

        private final int errorCode;

        ErrorType(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /** Why Moloco.create* handed back no ad. */
    public enum AdCreateError {
        SDK_INIT_WAS_NOT_COMPLETED,
        INVALID_AD_UNIT_ID
    }

    private final ErrorType errorType;
    private final String description;

    public MolocoAdError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }
}
