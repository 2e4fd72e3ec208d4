package bridge;

import android.webkit.JavascriptInterface;

import web.WebAppHost;

/**
 * The object a page's script reaches through addJavascriptInterface: each call goes to the host.
 */
public class JsBridgeWrapper {
    private final WebAppHost host;

    public JsBridgeWrapper(WebAppHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public String getAppName() {
        return host.getAppName();
    }

    @JavascriptInterface
    public void dismiss() {
        host.dismiss();
    }

    @JavascriptInterface
    public void sendMessage(String msg) {
        host.sendMessage(msg);
    }

    @JavascriptInterface
    public void reportEvent(String eventName, String params) {
        host.reportEvent(eventName, params);
    }
}
