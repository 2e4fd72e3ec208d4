package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * ironSource LevelPlay through the mediation, in the waterfall (platform 734) and as a client-side
 * bidder (235): the adapter starts LevelPlay once, loads, shows and closes its ad, and the zone's
 * listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class LevelplayAdaptersTest {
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
        Activity activity = run.interstitial(734, "levelplay-app-key,inters-unit");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aVideoGrantsItsRewardBeforeItCloses() throws Exception {
        Activity activity = run.video(734, "levelplay-app-key,video-unit");

        assertEquals("[shown, rewarded, completed, closed]", run.playAndClose(activity));
    }

    @Test
    public void aBiddingVideoWinsAtItsFloorAndShows() throws Exception {
        Activity activity = run.withBid(235, "levelplay-app-key,video-bid-unit", "0.002").video(0, null);

        run.waitFor("loaded");
        // The zone settles the auction (the one bid wins) before its ad can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        run.showVideo();
        run.waitFor("shown");
        run.close(activity);

        // After the close the zone loads its next ad.
        assertEquals("[shown, rewarded, completed, closed]", run.heard.subList(run.heard.indexOf("shown"), run.heard.indexOf("closed") + 1).toString());
    }
}
