package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.common.UserApp;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * AppLovin MAX (platform 760, C2S bidder ids 242 and others) through the mediation: the zone's
 * config picks the MAX adapter by platform id, the adapter starts the SDK (stand-in) through
 * ApplovinInitManager where it does, loads, shows and closes its ad, and the zone's listener hears
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MaxAdaptersTest {
    private AdZoneRun run;
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() {
        run.finish();
    }

    @Test
    public void anInterstitialBidInTheVideoSlotRewardsOnClose() throws Exception {
        // A video zone whose one source is the MAX client-side bidder 242 (a bid entry, not a waterfall one).
        JSONObject bid = new JSONObject().put("platformId", MaxVideoInterstitialAdapter.ADPLAT_C2S_ID)
                .put("idVals", "max-inter-unit").put("adzPlat", 1).put("timesLimit", "0,0,0,0");
        JSONObject zone = new JSONObject().put("zoneType", 4).put("zkey", "VIDEO").put("adzId", "100001-VIDEO")
                .put("jhType", 0).put("rotaTimeout", 20).put("reqTimeout", 20).put("bidTime0ut", 10)
                .put("timesLimit", "0,0,0,0").put("bidIdsInfos", new JSONArray().put(bid));
        JSONObject config = new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "1")
                .put("country", "OTHER").put("adzs", new JSONArray().put(zone));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(config.toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adz.initVideo(activity, (DAUVideoListener) run);
        adz.loadVideo();

        // the zone reports readiness whenever asked: the bid's ad is shown once the zone holds it
        for (int i = 0; i < 300 && !adz.isVideoReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        run.showVideo();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        // after the close the zone loads its next ad
        List<String> shown = run.heard.subList(run.heard.indexOf("shown"), run.heard.indexOf("closed") + 1);
        assertEquals("[shown, clicked, completed, rewarded, closed]", shown.toString());
    }

    @Test
    public void theColdSplashIsAMaxAppOpenAd() throws Exception {
        Activity activity = ZoneEvents.zone(2, "SPLASH", MaxSplashAdapter.ADPLAT_ID, "max-app-open-unit");
        DAUAdzManager.getInstance().loadAndShowSplash(new FrameLayout(activity), activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        run.tapAd(activity);
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd, onCloseAd]", zoneEvents.heard.toString());
    }

    @Test
    public void theHotSplashWaitsForTheAppToComeBack() throws Exception {
        Activity activity = ZoneEvents.zone(2, "SPLASH2", MaxHotSplashAdapter.ADPLAT_ID, "max-app-open-unit");
        DAUAdzManager.getInstance().initAndLoadHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onReceiveAdSuccess");
        assertEquals("loaded, not shown", "[onReceiveAdSuccess]", zoneEvents.heard.toString());
        DAUAdzManager.getInstance().ShowHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onCloseAd]", ZoneEvents.upTo("onCloseAd", zoneEvents.heard));
    }
}
