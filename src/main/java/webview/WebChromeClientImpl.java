/*
 * Forwards WebView page events to a WebViewCallback. JavaScript alerts become callback alerts,
 * page titles update the callback's title, and file-chooser requests hand their ValueCallback to
 * the callback. Each event is logged, and a null callback is tolerated.
 */
package webview;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.common.utils.Logger;

import web.WebViewCallback;

public class WebChromeClientImpl extends WebChromeClient{

    WebViewCallback callback;
    public WebChromeClientImpl(WebViewCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.LogD("MyWebChromeClient", "onJsAlert....> "  +message);
        if(message != null){
            if(callback != null){
                callback.showAlert(message);
            }
        }
        // Cancelling the result and returning true stops WebView from showing its own alert dialog
        // and lets the page's alert call return.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.LogD("MyWebChromeClient", "onReceivedTitle....> "  +title);
        if(callback != null){
            callback.updateTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
        Logger.LogD("MyWebChromeClient", "onShowFileChooser....> ");
        if(callback != null){
            callback.showFileChooserCallback(filePathCallback);
        } else {
            // With no callback, passing null tells WebView that no file was chosen.
            filePathCallback.onReceiveValue(null);
        }
        // 无论何种情况(失败、选择、取消)都必须调用onReceiveValue,否则WebView 无法响应二次点击事件。
        return true;
    }
}
