package web;

import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page-load events of a WebView: start, finish, errors and in-page navigation.
 */
public interface WebLoadListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onError();

    void onSslError(SslErrorHandler handler);

    void overrideUrlLoading(WebView view, String url);
}
