/*
 * Runs Moloco interstitials and videos through AdZoneRun, and a banner through DAUAdzManager with
 * ZoneEvents listening. The banner test loads, waits for onReceiveAdSuccess, shows, waits for
 * onShowAd, and then taps inside the Banner view found under the activity's content. tearDown
 * settles ZoneEvents before it finishes the run.
 */
package com.jh.adapters;

import static com.jh.adapters.ZoneEvents.find;
import static com.jh.adapters.ZoneEvents.upTo;
import static com.jh.adapters.ZoneEvents.zone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;
import com.moloco.sdk.publisher.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Moloco (platform 283) through the mediation: the zone's config picks the adapter, which starts
 * the SDK with the zone's app key, creates and loads its ad, and the zone's listener hears each
 * step of the show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MolocoAdaptersTest {
    private AdZoneRun run;
    /**
     * A new test instance, and so a new event list, is made for each test.
     */
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        ZoneEvents.settle();
        run.finish();
    }

    @Test
    public void anInterstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = run.interstitial(283, "moloco-app-key,moloco-inters-1");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aVideoRewardsBeforeItCloses() throws Exception {
        Activity activity = run.video(283, "moloco-app-key,moloco-video-1");

        // The reward is expected before "completed", the same order as in the AdMob video test.
        assertEquals("[shown, rewarded, completed, closed]", run.playAndClose(activity));
    }

    @Test
    public void aBannerLoadsOnceTheSdkIsUpAndShows() throws Exception {
        Activity activity = zone(0, "BANNER", 283, "moloco-app-key,moloco-banner-1");
        DAUAdzManager.getInstance().initBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        // The show is called only after the load is heard, because the ad comes in asynchronously.
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        zoneEvents.waitFor("onShowAd");
        // The first child of the Banner view is taken as the tappable ad.
        find(activity.findViewById(android.R.id.content), Banner.class).getChildAt(0).performClick();
        // Idling delivers the click callback before the assertion reads the events.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", upTo("onClickAd", zoneEvents.heard));
    }
}
