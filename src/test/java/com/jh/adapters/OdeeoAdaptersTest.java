package com.jh.adapters;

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
 * Odeeo (platform 359) through the mediation: the native-over zone's adapter starts the SDK, its
 * audio icon ad becomes available, shows over the game, and is tapped and closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class OdeeoAdaptersTest {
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
    public void anAudioIconLoadsShowsAndCloses() throws Exception {
        Activity activity = run.nativeOver(359, "odeeo-key,odeeo-placement");

        run.waitFor("loaded");
        // By default an audio ad may show once three interstitials have been shown.
        DAUAdzManager.getInstance().setAudioAdsRecordShowInt(3);
        run.showNativeOver();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[loaded, shown, clicked, closed]", run.heard.toString());
    }
}
