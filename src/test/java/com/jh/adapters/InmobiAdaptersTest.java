package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.common.UserApp;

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

    @Test
    public void anInterstitialLoadsShowsAndCloses() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.interstitial(106, "inmobi-account,1234567890");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[loaded, shown, clicked, closed]", run.heard.toString());
    }

    @Test
    public void aVideoGrantsItsRewardOnClose() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.video(106, "inmobi-account,1234567890");

        run.waitFor("loaded");
        run.showVideo();
        run.waitFor("shown");
        run.close(activity);

        assertTrue(run.heard.toString(), run.heard.contains("rewarded"));
        assertEquals("closed", run.heard.get(run.heard.size() - 1));
    }
}
