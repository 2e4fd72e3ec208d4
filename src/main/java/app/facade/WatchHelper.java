/*
 * Connects to a watch, receives and sends messages and files, and tracks or cancels file transfers
 * through a WatchProvider held by a lazily created singleton. The provider is fetched once, when
 * the singleton is built. When it is absent, each callback-taking method calls its non-null
 * callback with 0 at once, so callers still get an answer, and the progress query returns 0.
 */
package app.facade;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import locator.ServiceLocator;

public class WatchHelper {
    private static volatile WatchHelper instance;
    /**
     * Instance field, unlike the static providers in the other singleton helpers, and set once by
     * the constructor.
     */
    private WatchProvider provider;

    private WatchHelper() {
        provider = ServiceLocator.getInstance().getService(WatchProvider.class);
    }

    public static WatchHelper getInstance() {
        if (instance == null) {
            synchronized (WatchHelper.class) {
                if (instance == null) {
                    instance = new WatchHelper();
                }
            }
        }
        return instance;
    }

    public void initWatchConnect(InitWatchConnectCallback connectCallback) {
        if (provider == null) {
            if (connectCallback != null) {
                // Synchronous fallback: onConnected(0) runs on the caller's thread before
                // initWatchConnect returns.
                connectCallback.onConnected(0);
            }
        } else {
            provider.initWatchConnect(connectCallback);
        }
    }

    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack dataCallback) {
        if (provider == null) {
            if (dataCallback != null) {
                dataCallback.onConnect(0);
            }
        } else {
            provider.receiveMessageFromWatch(dataCallback);
        }
    }

    public void sendMessageToWatch(String message, SendDataToWatchCallback callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            provider.sendMessageToWatch(message, callback);
        }
    }

    public void sendFileToWatch(String path, SendDataToWatchCallback callBack) {
        if (provider == null) {
            if (callBack != null) {
                callBack.onSendResult(0);
            }
        } else {
            provider.sendFileToWatch(path, callBack);
        }
    }

    /**
     * Returns 0 without a provider; otherwise the long result comes straight from the provider.
     */
    public long querySendFileToWatchProgress(String path) {
        if (provider == null) {
            return 0;
        } else {
            return provider.querySendFileToWatchProgress(path);
        }
    }

    /**
     * Cancelling without a provider reports 0 through onCancelResult, matching the fallback of the
     * send methods.
     */
    public void cancelFileToWatch(String path, CancelFileTransferCallback callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onCancelResult(0);
            }
        } else {
            provider.cancelFileToWatch(path, callback);
        }
    }

}
