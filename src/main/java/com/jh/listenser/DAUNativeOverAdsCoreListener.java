/*
 * Callbacks that a native-over adapter sends to its controller. Every method takes the reporting
 * adapter as its first argument, so one controller can serve several adapters and know which one
 * answered.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeOverAdapter;

/**
 * Callbacks from a DAUNativeOverAdapter to its controller.
 */
public interface DAUNativeOverAdsCoreListener {
    void onReceiveAdSuccess(DAUNativeOverAdapter adapter);

    void onReceiveAdFailed(DAUNativeOverAdapter adapter, String error);

    void onBidPrice(DAUNativeOverAdapter adapter);

    void onShowAd(DAUNativeOverAdapter adapter);

    void onClickAd(DAUNativeOverAdapter adapter);

    void onCloseAd(DAUNativeOverAdapter adapter);
}
