package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.route.facade.BrowserLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import webview.AppWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBrowserOpensThePageAndAPageWithoutAddressShowsTryAgain() {
        BrowserLauncher.showBrowser(RuntimeEnvironment.getApplication(), "https://privacy.example/policy.html");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());

        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        AppWebView webView = find(root, AppWebView.class, null);
        assertNotNull(webView);
        assertEquals("https://privacy.example/policy.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertNull(find(root, TextView.class, "Try again"));

        BaseWebViewActivity empty = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)).setup().get();
        TextView tryAgain = find(empty.getWindow().getDecorView(), TextView.class, "Try again");
        assertNotNull(tryAgain);
        assertNull(find(empty.getWindow().getDecorView(), AppWebView.class, null));
    }
}
