/*
 * Receives the int status reported by a watch connection attempt.
 */
package com.common.route.watch.callback;

public interface InitWatchConnectCallback {

    void onConnected(int status);
}
