/*
 * Runs house-ad interstitials, videos and icons through AdZoneRun against LoopbackServer. The
 * server is started before each test and stopped after it, so the adapter's requests have a server
 * to reach. Each test waits for "loaded", shows the ad and waits for "shown". It then drives the
 * rest by hand: closing the interstitial, finishing the video in the VideoAct that the show
 * started, or tapping an icon.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.view.IconAdView;

import loopback.LoopbackServer;

/**
 * House ads (platform 521; icons 528) through the mediation: the zone's config picks the AdvApi adapter,
 * whose view asks the house-ad server for an ad, lays it out (a video ad: downloads its file),
 * shows it (a video ad: plays it in VideoAct) and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdvApiAdaptersTest {
    private AdZoneRun run;

    @Before
    public void setUp() throws Exception {
        // The server starts before AdZoneRun is built.
        LoopbackServer.start();
        run = new AdZoneRun();
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order: the run finishes before the server stops.
        run.finish();
        LoopbackServer.stop();
    }

    @Test
    public void anInterstitialFromTheHouseAdServerLoadsShowsAndCloses() throws Exception {
        Activity activity = run.interstitial(521, "1,1");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        int requests = LoopbackServer.calls("/ApiAdServ/getAd").size(); // the close starts the next ad's request
        run.close(activity);

        assertEquals("[loaded, shown, closed]", run.heardFrom("loaded"));
        // The count was taken before the close, so exactly one getAd request belongs to the shown
        // ad.
        assertEquals(1, requests);
    }

    @Test
    public void aVideoPlaysInVideoActAndRewardsBeforeItCloses() throws Exception {
        Activity activity = run.video(521, "1,1");

        run.waitFor("loaded");
        run.showVideo();
        run.waitFor("shown");
        // The show starts VideoAct by intent instead of drawing in the activity; with no started
        // intent this is null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), started.getComponent().getClassName());
        // VideoAct is built from that same intent, so it receives whatever the adapter put into
        // it.
        ActivityController<VideoAct> player = Robolectric.buildActivity(VideoAct.class, started).setup();
        FrameLayout root = (FrameLayout) player.get().findViewById(android.R.id.content);
        // Expects the content's first child to be a FrameLayout whose first child is the
        // VideoView; any other layout fails the cast.
        VideoView video = (VideoView) ((FrameLayout) root.getChildAt(0)).getChildAt(0);
        // Calling the completion listener directly stands for the end of playback, because no
        // media actually plays here.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Taking the player through pause, stop and destroy is what leads to the "closed" event.
        player.pause().stop().destroy();
        // Idling runs the posted callbacks, so "rewarded" and "closed" reach the listener before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The zone starts the next ad on show and reports it not ready ("failed") while it loads.
        assertEquals("[shown, completed, rewarded, closed]", run.heardFrom("shown").replace("failed, ", ""));
    }

    @Test
    public void iconsFromTheHouseAdServerShowAndReportATap() throws Exception {
        Activity activity = run.icon(528, "icon-slot");

        run.waitFor("loaded");
        run.showIcon();
        run.waitFor("shown");
        IconAdView icons = null;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Keeps the last IconAdView among the content's children; if there is none, icons stays
        // null and the next line throws.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof IconAdView) {
                icons = (IconAdView) content.getChildAt(i);
            }
        }
        // The row is the icon view's last child, and the first child of the row is the label
        // checked and tapped.
        ViewGroup row = (ViewGroup) icons.getChildAt(icons.getChildCount() - 1);
        assertEquals("AdvApi 1", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[loaded, shown, clicked]", run.heardFrom("loaded"));
    }
}
