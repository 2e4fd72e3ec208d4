package com.common.common.utils;

/**
 * Receives the notch (cutout) height in pixels from NotchHelper.getNotchSize.
 */
public interface NotchCallback {
    void onComplete(int notchHeight);
}
