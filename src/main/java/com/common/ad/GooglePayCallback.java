package com.common.ad;

import java.util.HashMap;

/**
 * What the Google pay engine (GooglePayUtil) asks of its pay manager: report a failed order, have
 * a paid purchase verified by the pay server (then run the runnable), and deliver it to the game.
 */
public interface GooglePayCallback {
    void onFail(String orderId, int errorCode, String toastMsg, String errorMsg);

    void doServerResult(boolean paySuccess, HashMap<String, String> purchase, Runnable onVerified);

    void doEvent(HashMap<String, String> purchase);
}
