/*
 * Singleton that forwards smartwatch connection, file and message calls to a WatchProvider looked
 * up once in the constructor. When no provider exists, each callback method immediately and
 * synchronously calls its callback with 0 and returns. Null callbacks are skipped. The progress
 * query returns 0 instead.
 */
package app.route.facade;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.fendarel.Router;

public class WatchFacade {

    /**
     * volatile makes the double-checked locking in getInstance safe across threads.
     */
    private static volatile WatchFacade instance;

    /**
     * Set once at construction and never refreshed, so a provider registered after the first
     * getInstance call is not picked up.
     */
    private WatchProvider watchProvider;

    private WatchFacade() {
        watchProvider = Router.getInstance().getSingleProvider(WatchProvider.class);
    }

    public static WatchFacade getInstance() {
        if (instance == null) {
            synchronized (WatchFacade.class) {
                if (instance == null) {
                    instance = new WatchFacade();
                }
            }
        }
        return instance;
    }

    /**
     * With no provider, callback.onConnected(0) fires before this method returns, on the caller's
     * thread.
     */
    public void initWatchConnect(InitWatchConnectCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onConnected(0);
            }
            return;
        }
        watchProvider.initWatchConnect(callback);
    }

    /**
     * Without a provider, the send result 0 is reported at once instead of starting a transfer.
     */
    public void sendFileToWatch(String path, SendDataToWatchCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
            return;
        }
        watchProvider.sendFileToWatch(path, callback);
    }

    /**
     * Returns progress 0 for any path when no provider exists.
     */
    public long querySendFileToWatchProgress(String path) {
        if (watchProvider == null) {
            return 0;
        }
        return watchProvider.querySendFileToWatchProgress(path);
    }

    public void cancelFileToWatch(String path, CancelFileTransferCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onCancelResult(0);
            }
            return;
        }
        watchProvider.cancelFileToWatch(path, callback);
    }

    /**
     * Without a provider, onConnect(0) is called at once and nothing is registered to receive
     * messages.
     */
    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack) {
        if (watchProvider == null) {
            if (callBack != null) {
                callBack.onConnect(0);
            }
            return;
        }
        watchProvider.receiveMessageFromWatch(callBack);
    }

    /**
     * Shares SendDataToWatchCallback with sendFileToWatch, and reports onSendResult(0) when no
     * provider exists.
     */
    public void sendMessageToWatch(String path, SendDataToWatchCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
            return;
        }
        watchProvider.sendMessageToWatch(path, callback);
    }
}
