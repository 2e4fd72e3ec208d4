/*
 * Shows a Bigo native interstitial and operates it by hand inside the activity's content view. The
 * test waits for "loaded", shows the ad and waits for "shown". It then taps the media view's first
 * child and the card's first child, idles the main looper and compares every event the run heard.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.ads.api.MediaView;

/**
 * Bigo (platform 238) through the mediation: the native ad the adapter loads is shown in the
 * adapter's own full-screen card, whose media view and close button reach the zone's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class BigoAdaptersTest {
    private AdZoneRun run;

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() {
        run.finish();
    }

    @Test
    public void aNativeInterstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = run.interstitial(238, "bigo-app,bigo-slot");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The card is the first child of the last view added to the content.
        ViewGroup card = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        ((ViewGroup) find(card, MediaView.class)).getChildAt(0).performClick();
        // The card's first child is tapped last, and "closed" is expected after it.
        card.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole heard list is compared, so no event may arrive after the close.
        assertEquals("[loaded, shown, clicked, closed]", run.heard.toString());
    }

    /**
     * Depth-first search in child order; it returns the first view of the type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
