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
 * InMobi (platform 106) through the mediation: the zone's config picks the adapter, which starts
 * the SDK, loads, shows and closes its ad, and the zone's listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class InmobiAdaptersTest {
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
        Activity activity = run.interstitial(106, "inmobi-account,1234567890");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aVideoGrantsItsRewardBeforeItCloses() throws Exception {
        Activity activity = run.video(106, "inmobi-account,1234567890");

        assertEquals("[shown, completed, rewarded, closed]", run.playAndClose(activity));
    }
}
