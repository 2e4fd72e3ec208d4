/*
 * Drives each AdMob ad type through DAUAdzManager the way a game would, and checks the order of
 * the callbacks its listener hears. The banner, collapsible-banner and splash tests build a zone
 * with ZoneEvents.zone, which returns the Activity to show in. They then call the manager's init,
 * load and show steps in that order, blocking on zoneEvents.waitFor so each asynchronous callback
 * has arrived before the next step. The interstitial and video tests hand the whole sequence to
 * AdZoneRun and compare the string it returns.
 */
package com.jh.adapters;

import static com.jh.adapters.AdmobAdaptersTest.findText;
import static com.jh.adapters.ZoneEvents.upTo;
import static com.jh.adapters.ZoneEvents.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.android.gms.ads.PlaceholderAds;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gamehost.GameNative;

/**
 * AdMob's banner, collapsible banner (plain, and native on platform 144), hot splash, interstitial
 * and rewarded video as the in-house mediation serves them: the game asks DAUAdzManager, the zone's
 * controller loads the AdMob adapter (platform 108), and its callbacks reach the game's listener;
 * the video's reward comes before the close; the banner's paid impression reaches the game's ecpm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdmobAdTypesTest {
    /**
     * Rebuilt before every test and finished in tearDown, so no test reuses another's run.
     */
    private AdZoneRun run;
    /**
     * JUnit makes a new instance of this class for each test, so the heard list starts empty every
     * time.
     */
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The static ZoneEvents.settle runs first and run.finish second.
        ZoneEvents.settle();
        run.finish();
    }

    @Test
    public void theGameShowsAnAdmobBanner() throws Exception {
        // A Cocos2d-x game activity hears the ecpm.
        UserAppHelper.setAppType(AppType.C_GAME_APP);
        Robolectric.buildActivity(GameAct.class).setup();
        // The same unit id is used again for the paid value below.
        Activity activity = zone(0, "BANNER", 108, "ca-app-pub-0000000000000000/1000000001");
        // The test expects this paid value of 1,500,000 to reach the game as ecpm=1.5.
        PlaceholderAds.putPaidValueForTest("ca-app-pub-0000000000000000/1000000001", 1_500_000L);
        // Messages the game received before this test are counted here, so the check below reads
        // only the ones sent during the show.
        int before = GameNative.getReceived().size();

        DAUAdzManager.getInstance().initBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        // Waiting for onShowAd means the banner's view is attached before findText searches the
        // window for it.
        zoneEvents.waitFor("onShowAd");
        // findText returns null when no TextView carries exactly this text, and performClick then
        // throws.
        findText(activity.getWindow().getDecorView(), "AdMob banner").performClick();
        zoneEvents.waitFor("onClickAd");
        // Putting null back for this unit id keeps the value set above from staying in place for
        // other tests.
        PlaceholderAds.putPaidValueForTest("ca-app-pub-0000000000000000/1000000001", null);

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", upTo("onClickAd", zoneEvents.heard));
        // Example: with 3 messages before and 5 now, subList(3, 5) keeps the last two, and
        // toString joins them for the contains checks.
        String ecpm = GameNative.getReceived().subList(before, GameNative.getReceived().size()).toString();
        // The message argument is the ecpm string, so a failure prints what actually arrived.
        assertTrue(ecpm, ecpm.contains("AdECPMCallBack") && ecpm.contains("ecpm=1.5"));
    }

    @Test
    public void aCollapsibleBannerIsAnAdmobBannerThatCollapses() throws Exception {
        Activity activity = showCollapsibleBanner(108, "ca-app-pub-0000000000000000/1000000002");
        findText(activity.getWindow().getDecorView(), "AdMob banner").performClick();
        zoneEvents.waitFor("onClickAd");

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", upTo("onClickAd", zoneEvents.heard));
    }

    @Test
    public void anAdmobNativeAdIsShownAsACollapsibleBanner() throws Exception {
        // Platform 144 is given two comma-separated values in one idVals string.
        showCollapsibleBanner(144, "ca-app-pub-0000000000000000~0000000000,ca-app-pub-0000000000000000/1000000007");

        // No click is made here, so only the load and the show are expected.
        assertEquals("[onReceiveAdSuccess, onShowAd]", upTo("onShowAd", zoneEvents.heard));
    }

    /**
     * Unlike the plain banner test, this waits for onReceiveAdSuccess before it shows, and it
     * returns the activity so a caller can click the ad.
     */
    private Activity showCollapsibleBanner(int platformId, String idVals) throws Exception {
        Activity activity = zone(0, "BANNER2", platformId, idVals);
        DAUAdzManager.getInstance().initCollaspBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().showCollaspBanner(1, false, 0);
        zoneEvents.waitFor("onShowAd");
        return activity;
    }

    @Test
    public void theHotSplashIsAnAdmobAppOpenAd() throws Exception {
        Activity activity = zone(2, "SPLASH2", 108, "ca-app-pub-0000000000000000/1000000006");

        // The hot splash is loaded first and shown only after the load is heard, using the same
        // listener both times.
        DAUAdzManager.getInstance().initAndLoadHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().ShowHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        // The close is what gives the onCloseAd that ends the expected list.
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onCloseAd]", upTo("onCloseAd", zoneEvents.heard));
    }

    @Test
    public void theGameShowsAnAdmobInterstitial() throws Exception {
        Activity activity = run.interstitial(108, "ca-app-pub-0000000000000000/1000000003");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void theGameGrantsTheRewardOfAnAdmobVideo() throws Exception {
        Activity activity = run.video(108, "ca-app-pub-0000000000000000/1000000004");

        // For AdMob the reward is expected before "completed", while the InMobi and LINE tests
        // expect the reverse.
        assertEquals("[shown, rewarded, completed, closed]", run.playAndClose(activity));
    }
}
