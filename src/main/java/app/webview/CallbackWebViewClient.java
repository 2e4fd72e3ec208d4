/*
 * Forwards WebView page events to an optional WebLoadListener and logs each one. Page start and
 * finish also call the superclass, while both error callbacks report only onError and do not call
 * super. An SSL error passes its handler to the listener, or cancels the load when there is no
 * listener. Every URL override returns true, so the WebView never loads the URL itself.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.common.common.utils.Logger;

import webclient.BaseWebViewClient;

import web.WebLoadListener;

/**
 * 内部的 WebView 加载回调监听，主要是处理：
 *  1）https 加载失败回调处理
 *  2）链接跳转的拦截处理
 */

public class CallbackWebViewClient extends BaseWebViewClient {
    private static final String TAG = "MyWebViewClient";
    WebLoadListener listener;

    /**
     * 初始化回调listener
     *
     * @param _listener 回调监听
     */
    public CallbackWebViewClient(WebLoadListener _listener) {
        // May be null; every callback checks it before use.
        listener = _listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.LogD(TAG, "onPageFinished....> " + url);
        // The listener is notified before the superclass handling runs.
        if (listener != null) {
            listener.onPageFinished(url);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.LogD(TAG, "onPageStarted....> " + url);
        if (listener != null) {
            listener.onPageStarted(url);
        }

        super.onPageStarted(view, url, favicon);
    }

    /**
     * 旧版接收错误回调
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.LogD(TAG, "onReceivedError old....> " + errorCode);
        if (listener != null) {
            // Takes no arguments, so the listener cannot tell this overload's error from the
            // request-based one.
            listener.onError();
        }
    }

    /**
     * ssl认证错误回调处理，交由回调决定如何处理
     * @param view WebView
     * @param handler SSL 错误处理器
     * @param error SSL 错误
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.LogD(TAG, "onReceivedSslError....> ");
        if (listener != null) {
            // The handler goes to the listener, which must decide between proceed and cancel.
            listener.onSslError(handler);
        } else {
            // Without a listener, the load that hit the certificate error is stopped.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.LogD(TAG, "shouldOverrideUrlLoading....> " + url);
        if (listener != null) {
            listener.overrideUrlLoading(view, url);
        }

        // Returning true means the host has handled the URL. The listener receives it to load or
        // act on, and with no listener the navigation is simply dropped.
        return true;
    }

    /**
     * api 23及之后，主机资源调用 错误回调
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.LogD(TAG, "onReceivedError new ....> ");
        // Request-based errors, including those for subresources, are all reported as the same
        // onError.
        if (listener != null) {
            listener.onError();
        }
    }
}
