/*
 * Extends WebLoadListener with callbacks for file chooser results, alerts, title updates, errors,
 * SSL errors, page start and finish, and URL overriding.
 */
package web;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebViewCallback extends WebLoadListener {

    void showFileChooserCallback(ValueCallback<Uri[]> valueCallback);

    void showAlert(String message);

    void updateTitle(String title);

    void onError();

    void onSslError(SslErrorHandler handler);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void overrideUrlLoading(WebView view, String url);

}
