package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * AppLovin MAX through the mediation: the zone's config picks the MAX adapter by platform id, the
 * adapter starts the SDK (stand-in) through ApplovinInitManager, loads, shows and closes its ad, and
 * the zone's listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MaxAdaptersTest {

    @Test
    public void anInterstitialInTheVideoSlotRewardsOnClose() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.video(MaxVideoInterstitialAdapter.ADPLAT_C2S_ID, "max-inter-unit");

        run.waitFor("loaded");
        run.showVideo();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[loaded, shown, clicked, completed, rewarded, closed]", run.heard.toString());
    }
}
