/*
 * Tests the hot splash zone for platform 111 end to end. ZoneEvents.zone installs a config whose
 * only zone is served by that platform, and DAUAdzManager loads the splash. The recording listener
 * is checked once after the load and again after ShowHotSplash and the placeholder's close button.
 * AdZoneRun builds a fresh mediation for each test, and finish tears it down.
 */
package com.jh.adapters;

import static com.jh.adapters.ZoneEvents.upTo;
import static com.jh.adapters.ZoneEvents.zone;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Vungle through the mediation: its waterfall hot splash (platform 111) starts the SDK with the
 * zone's app id, loads an interstitial ad, and plays it when the app comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class VungleAdaptersTest {
    private AdZoneRun run;
    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * heard list.
     */
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The mediation starts another load after a close; settle has to run before finish so that
        // this load completes while the run is still set up.
        ZoneEvents.settle();
        run.finish();
    }

    @Test
    public void theHotSplashPlaysWhenTheAppComesBack() throws Exception {
        // Zone type 2 with key SPLASH2 is the hot splash zone; its idVals hold the app id and the
        // placement.
        Activity activity = zone(2, "SPLASH2", 111, "vungle-app,HOT_SPLASH-1");
        DAUAdzManager.getInstance().initAndLoadHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onReceiveAdSuccess");
        assertEquals("loaded, not shown", "[onReceiveAdSuccess]", zoneEvents.heard.toString());

        DAUAdzManager.getInstance().ShowHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        ZoneEvents.close(activity);

        // upTo keeps only the events up to the close, so a later load cannot change the expected
        // list.
        assertEquals("[onReceiveAdSuccess, onShowAd, onCloseAd]", upTo("onCloseAd", zoneEvents.heard));
    }
}
