package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.common.common.UserApp;
import com.wedobest.dl.GameAct;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * AppLovin MAX through the mediation: the zone's config picks the MAX adapter by platform id, the
 * adapter starts the SDK (stand-in) through ApplovinInitManager, loads, shows and closes its ad, and
 * the zone's listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MaxAdaptersTest {

    /** The device is online and the game runs: the mediation requests only then. */
    @Before
    public void onlineWithTheGameRunning() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Robolectric.buildActivity(GameAct.class).setup();
    }

    /** A video zone whose one source is a MAX client-side bidder (the C2S ids are bid entries). */
    private static Activity startVideoBid(AdZoneRun run, int platformId, String idVals) throws Exception {
        JSONObject bid = new JSONObject().put("platformId", platformId).put("idVals", idVals).put("adzPlat", 1)
                .put("timesLimit", "0,0,0,0");
        JSONObject zone = new JSONObject().put("zoneType", 4).put("zkey", "VIDEO").put("adzId", "100001-VIDEO")
                .put("jhType", 0).put("rotaTimeout", 20).put("reqTimeout", 20).put("bidTime0ut", 10).put("timesLimit", "0,0,0,0")
                .put("bidIdsInfos", new JSONArray().put(bid));
        JSONObject config = new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "1")
                .put("country", "OTHER").put("adzs", new JSONArray().put(zone));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(config.toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adz.initVideo(activity, (DAUVideoListener) run);
        adz.loadVideo();
        return activity;
    }

    @Test
    public void anInterstitialInTheVideoSlotRewardsOnClose() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = startVideoBid(run, MaxVideoInterstitialAdapter.ADPLAT_C2S_ID, "max-inter-unit");

        run.waitFor("loaded");
        run.showVideo();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[loaded, shown, clicked, completed, rewarded, closed]", run.heard.toString());
    }
}
