/*
 * Declares watch messaging: connecting reports an int status, messages and files go out with an
 * int send result, and file transfers are tracked and cancelled by path. Incoming connection
 * state, messages and file paths arrive through one ReceiveDataFromWatchCallBack. Every result
 * comes through a callback except the progress query, which returns a long.
 */
package com.common.route.watch;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.fendarel.service.IProvider;

/**
 * Connection to a paired watch.
 */
public interface WatchProvider extends IProvider {

    void initWatchConnect(InitWatchConnectCallback callback);

    void sendMessageToWatch(String message, SendDataToWatchCallback callback);

    void sendFileToWatch(String path, SendDataToWatchCallback callback);

    long querySendFileToWatchProgress(String path);

    void cancelFileToWatch(String path, CancelFileTransferCallback callback);

    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callback);
}
