package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pangle through the mediation: the zone's config picks the adapter (full-screen interstitial 649,
 * rewarded video 635), which starts the SDK, loads, shows and closes its ad, and the zone's listener
 * hears each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class PangleAdaptersTest {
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
    public void anInterstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = run.interstitial(649, "pangle-app,pangle-inters");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aVideoGrantsItsRewardBeforeItCloses() throws Exception {
        Activity activity = run.video(635, "pangle-app,pangle-video");

        assertEquals("[shown, completed, rewarded, closed]", run.playAndClose(activity));
    }
}
