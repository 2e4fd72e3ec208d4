package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.admob_adapter.APSAdMobCustomVideoEvent;

import com.common.common.UserApp;
import com.google.android.gms.ads.AdRequest;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.stream.Collectors;

/**
 * Amazon APS (client-side bid id 872) through the mediation: the zone's bidder starts the SDK with
 * the app key, bids for the slot, wins the auction with its price and fetches the ad it bid for;
 * the zone's listener hears each step of the show. AmazonManager puts a zone's APS slot into its
 * AdMob requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AmazonAdaptersTest {
    private AdZoneRun run;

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
    public void aBiddingInterstitialWinsShowsAndCloses() throws Exception {
        Activity activity = run.withBid(872, "aps-app-key,aps-inters-slot", "0.001").interstitial(0, null);

        run.waitFor("loaded");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        run.showInterstitial();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[shown, clicked, closed]", show());
    }

    @Test
    public void aBiddingVideoRewardsBeforeItCloses() throws Exception {
        Activity activity = run.withBid(872, "aps-app-key,aps-video-slot", "0.001").video(0, null);

        run.waitFor("loaded");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        run.showVideo();
        run.waitFor("shown");
        run.close(activity);

        assertEquals("[shown, completed, rewarded, closed]", show());
    }

    @Test
    public void anAdmobRequestCarriesTheApsSlotOfItsZone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DAUInterstitialConfig inters = new DAUInterstitialConfig(1, "INTERSTITAL");
        inters.amazonIds = "aps-app-key,aps-inters-slot";
        DAUVideoConfig video = new DAUVideoConfig(4, "VIDEO");
        video.amazonIds = "aps-app-key,aps-video-slot";

        AdRequest intersRequest = AdmobManager.getInstance().getRequestWithBundle(activity, null, inters, "union-1");
        AdRequest videoRequest = AdmobManager.getInstance().getRequestWithBundle(activity, null, video, "union-2");

        Bundle intersExtras = intersRequest.getCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class);
        assertEquals("union-1", intersExtras.getString("admobUnionId"));
        assertSame(intersExtras, intersRequest.getNetworkExtrasBundle(APSAdMobCustomEvent.class));
        // A video slot goes to the APS adapter as network extras only.
        assertNull(videoRequest.getCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class));
        assertEquals("union-2", videoRequest.getNetworkExtrasBundle(APSAdMobCustomVideoEvent.class).getString("admobUnionId"));
    }

    /**
     * What the listener heard from the show to the close, without the readiness reports ("loaded"
     * or "failed") that the zone gives while it bids for its next ad.
     */
    private String show() {
        return run.heard.subList(run.heard.indexOf("shown"), run.heard.indexOf("closed") + 1).stream()
                .filter(event -> !event.equals("loaded") && !event.equals("failed")).collect(Collectors.toList()).toString();
    }
}
