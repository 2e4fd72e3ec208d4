/*
 * Receives connection state changes, text messages and received file paths from the watch.
 */
package com.common.route.watch.callback;

public interface ReceiveDataFromWatchCallBack {

    void onConnect(int state);

    void onMessage(String message);

    void onFile(String filePath);
}
