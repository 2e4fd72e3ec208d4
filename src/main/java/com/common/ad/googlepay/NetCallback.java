package com.common.ad.googlepay;

/**
 * The answer of a pay server request.
 */
public interface NetCallback<T> {
    void onSuccess(T result);

    void onFailed(String errorCode, String errorMsg);
}
