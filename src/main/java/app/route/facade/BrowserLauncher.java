package app.route.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.webview.BaseWebViewActivity;

/**
 * Opens a web page (privacy policy, terms, filing page...) in the app's web page screen.
 */
public class BrowserLauncher {

    public static void showBrowser(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        // Started from the application context (the usual caller), the page needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
