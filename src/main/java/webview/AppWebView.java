package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.CallbackWebViewClient;

import web.WebViewCallback;

/**
 * The app's WebView: scripts and DOM storage on, events handed to a WebViewCallback.
 */
public class AppWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AppWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Page loads go to the callback through CallbackWebViewClient; alerts, titles and file choosers
     * through WebChromeClientImpl.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        setWebViewClient(new CallbackWebViewClient(callback));
        setWebChromeClient(new WebChromeClientImpl(callback));
    }
}
