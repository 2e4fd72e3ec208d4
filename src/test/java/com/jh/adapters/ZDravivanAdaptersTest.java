/*
 * Checks the banner path for platform 258. ZoneEvents.zone installs a one-zone banner config, and
 * DAUAdzManager inits, loads and shows the banner. The test then finds the rendered banner by its
 * text in the activity's content tree, clicks it, and expects the listener to hear the click.
 * ZoneEvents.waitFor steps the main looper in 100 ms slices for up to 300 rounds, which gives a
 * load that only succeeds once the SDK is up enough looper time to finish.
 */
package com.jh.adapters;

import static com.jh.adapters.ZoneEvents.upTo;
import static com.jh.adapters.ZoneEvents.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dravivan/Zmaticoo (platform 258) through the mediation: the banner zone's adapter starts the SDK
 * with the zone's app key, loads its banner on a later round, shows it, and a tap is heard as a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class ZDravivanAdaptersTest {
    private AdZoneRun run;
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets the mediation's follow-up work finish before finish tears down the run.
        ZoneEvents.settle();
        run.finish();
    }

    @Test
    public void aBannerLoadsOnceTheSdkIsUpAndShows() throws Exception {
        // The idVals hold the app key first and then the banner unit, separated by a comma.
        Activity activity = zone(0, "BANNER", 258, "zmaticoo-app-key,zmaticoo-banner-1");
        DAUAdzManager.getInstance().initBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        zoneEvents.waitFor("onShowAd");
        View ad = banner(activity.findViewById(android.R.id.content));
        // A null here means no TextView in the content tree carries the banner's text.
        assertNotNull("no banner on screen", ad);
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", upTo("onClickAd", zoneEvents.heard));
    }

    /**
     * Depth-first search for the TextView whose text is exactly "Zmaticoo banner". The loop
     * condition doubles as the ViewGroup check, so a leaf view skips the loop and returns null.
     */
    private static View banner(View view) {
        if (view instanceof TextView && "Zmaticoo banner".contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
