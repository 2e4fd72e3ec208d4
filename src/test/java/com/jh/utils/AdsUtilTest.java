/*
 * Tests AdsUtil's interstitial show check against a single interstitial zone placed in
 * DAUAdzManager, with a new AdsUtil for each test and NumUtil started with one tick of play. The
 * first test closes an interstitial, then a video on a new AdsUtil, and expects each close to
 * block the show. The second raises a count in NumUtil until the zone's timesLimit stops both
 * NumUtil's check and the show check.
 */
package com.jh.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.UserApp;
import com.jh.config.DAUInterstitialConfig;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The show rules of interstitials: the gap after an interstitial or a video closed, and the
 * per-zone count limits (timesLimit) that NumUtil keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdsUtilTest {
    private Application app;
    private DAUInterstitialConfig inters;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetAdsUtil();
        inters = new DAUInterstitialConfig(1, "INTERSTITAL");
        inters.adzId = "inters";
        // Each close below is checked at once, well inside this gap, so the show must be refused.
        inters.spaceTime = 30;
        // The manager's map now holds only this zone, keyed by its adzCode, so the checks below
        // see this zone alone.
        DAUAdzManager.getInstance().adzConfigs = new HashMap<>();
        DAUAdzManager.getInstance().adzConfigs.put(inters.adzCode, inters);
        NumUtil.getInstance().initUtil(app);
        // One tick of play time: an interstitial waits for some play first.
        NumUtil.getInstance().PutData();
    }

    private static void resetAdsUtil() throws Exception {
        Field field = AdsUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void anInterstitialWaitsItsGapAfterAnInterstitialOrAVideoClosed() throws Exception {
        assertTrue(AdsUtil.getInstance().canShowIntertitial(app, "home", "0"));
        AdsUtil.getInstance().setIntersClose("home", "0");
        assertFalse(AdsUtil.getInstance().canShowIntertitial(app, "home", "0"));

        // Without a new AdsUtil, the interstitial close above would still block the show, and the
        // video close would prove nothing.
        resetAdsUtil();
        AdsUtil.getInstance().setVideoClose();
        assertFalse(AdsUtil.getInstance().canShowIntertitial(app, "home", "0"));
    }

    @Test
    public void aZoneStopsAtItsCountLimitAndZeroMeansNoLimit() {
        inters.timesLimit = "2,0,0,0";
        assertTrue(NumUtil.getInstance().canBaseConfigReqMaxNum(inters));

        // With a first limit of 2, one count on this key still passes and the second stops the
        // zone, and the show check with it.
        NumUtil.getInstance().setNumCount("1_inters_all_0");
        assertTrue(NumUtil.getInstance().canBaseConfigReqMaxNum(inters));
        NumUtil.getInstance().setNumCount("1_inters_all_0");
        assertFalse(NumUtil.getInstance().canBaseConfigReqMaxNum(inters));
        assertFalse(AdsUtil.getInstance().canShowIntertitial(app, "home", "0"));

        // The count is still 2, yet a first limit of 0 lets the zone through.
        inters.timesLimit = "0,0,0,0";
        assertTrue(NumUtil.getInstance().canBaseConfigReqMaxNum(inters));
    }
}
