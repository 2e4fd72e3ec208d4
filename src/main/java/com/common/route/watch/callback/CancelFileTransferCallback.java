/*
 * Receives the int result of cancelling a file transfer to the watch.
 */
package com.common.route.watch.callback;

public interface CancelFileTransferCallback {

    void onCancelResult(int result);
}
