package com.common.common.utils;

/**
 * An error of the app's own rules, e.g. a device without the ids the app needs.
 */
public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
