package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;

import loopback.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A server-side bid: the zone's only bidder is InMobi S2S (platform 331), Mintegral S2S (789, once
 * its SDK is up), or Meta Audience Network (737, the bidding kit's auction reqBks, once its SDK is
 * up); the controller posts its bid request to the bidding server, the adapter loads the winning
 * bid's ad and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class S2SBidTest {
    private static final String BID_LIST = "/BiddingServer/bid/reqBidList";
    private AdZoneRun run;

    @Before
    public void setUp() throws Exception {
        LoopbackServer.start();
        run = new AdZoneRun();
    }

    @After
    public void tearDown() {
        run.finish();
        LoopbackServer.stop();
    }

    /** The zone's only bidder wins its server bid: its interstitial loads, shows and closes. */
    private void winsItsServerBidAndShows(int platformId, String idVals) throws Exception {
        Activity activity = run.withBid(platformId, idVals, "0.002").interstitial(0, null);

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        run.close(activity);

        assertEquals("[loaded, shown, closed]", run.heardFrom("loaded"));
    }

    @Test
    public void anInterstitialWinsItsServerBidAndShows() throws Exception {
        winsItsServerBidAndShows(331, "inmobi-account,1234567890");
        JSONObject imp = new JSONObject(LoopbackServer.decodeRequest(LoopbackServer.calls(BID_LIST).get(0).param("ENCODE_DATA")))
                .getJSONObject("impList").getJSONArray("3").getJSONObject(0);
        assertEquals("331", imp.getString("adzTag"));
        assertEquals("1234567890", imp.getString("tagId"));
    }

    @Test
    public void aMetaInterstitialWinsItsBiddingKitBidAndShows() throws Exception {
        Activity activity = run.withBid(737, "123_456,meta", "0").interstitial(0, null);

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aMintegralInterstitialWinsItsServerBidOnceItsSdkIsUpAndShows() throws Exception {
        winsItsServerBidAndShows(789, "mtg-app-id,mtg-app-key,mtg-unit");
    }
}
