// Stand-in for the Yandex Mobile Ads SDK: why an ad request failed.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code of a request the SDK refuses (no ad unit id). */
    public static final int INVALID_REQUEST = 2;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
