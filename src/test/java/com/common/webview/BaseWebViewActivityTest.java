/*
 * Checks that the game's privacy-policy call starts BaseWebViewActivity with an intent that loads
 * the policy page in an AppWebView. It also checks that the same activity, started with a bare
 * intent, shows a Try again text and no web view.
 */
package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.wedobest.dl.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import webview.AppWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    /**
     * Searches the view tree depth-first for the first view of the given type. When text is given,
     * the view's text must match too, so the type must then be a kind of TextView for the cast to
     * hold.
     */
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
    public void theBrowserOpensThePageAndAPageWithoutAddressShowsTryAgain() throws Exception {
        // The game opens the privacy policy once the app has started.
        AppStart app = new AppStart(null);
        GameActHelper.gotoPrivacyPolicyStatic();
        // Robolectric records the activities started from the game screen; the next one is the
        // browser that the call asked for.
        Intent intent = Shadows.shadowOf(app.game()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());

        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        AppWebView webView = find(root, AppWebView.class, null);
        assertNotNull(webView);
        assertEquals("https://privacy.example/privacy.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertNull(find(root, TextView.class, "Try again"));

        // An intent that names only the class carries no page address.
        BaseWebViewActivity empty = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)).setup().get();
        TextView tryAgain = find(empty.getWindow().getDecorView(), TextView.class, "Try again");
        assertNotNull(tryAgain);
        // Without an address, no web view is added.
        assertNull(find(empty.getWindow().getDecorView(), AppWebView.class, null));
        app.stop();
    }
}
