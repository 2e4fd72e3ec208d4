/*
 * Tests the Yandex adapters through DAUAdzManager in two styles. The interstitial, video and
 * native-interstitial tests go through AdZoneRun's helpers and its heard list. The banner,
 * collapsible banner and splash tests instead install a one-zone config with ZoneEvents.zone and
 * record listener method names. Screens are driven by finding views in the activity's content tree
 * and clicking them. The main looper is advanced by hand so that timed UI steps run. The last test
 * checks that initAdsSdk starts the SDK's init manager when a zone names platform 844.
 */
package com.jh.adapters;

import static com.jh.adapters.ZoneEvents.find;
import static com.jh.adapters.ZoneEvents.upTo;
import static com.jh.adapters.ZoneEvents.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Yandex (platform 844, and 232 for its native ads) through the mediation: the zone's config picks
 * the adapter, which starts the SDK, loads, shows and closes its ad, and the zone's listener hears
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class YandexAdaptersTest {
    private AdZoneRun run;
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Each close makes the mediation load another ad; settle lets that load land before finish
        // tears the run down.
        ZoneEvents.settle();
        run.finish();
    }

    @Test
    public void anInterstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = run.interstitial(844, "yandex-app,R-M-1000-1");

        assertEquals("[loaded, shown, clicked, closed]", run.showTapAndClose(activity));
    }

    @Test
    public void aVideoRewardsBeforeItCloses() throws Exception {
        Activity activity = run.video(844, "yandex-app,R-M-1000-2");

        // showing the only ready video tells the game none is ready now ("failed") before it plays
        assertEquals("[shown, completed, rewarded, closed]", run.playAndClose(activity));
    }

    @Test
    public void aNativeAdIsShownAsAnInterstitialOfItsOwn() throws Exception {
        // Platform 232 in an interstitial zone draws a NativeAdView into the activity's own
        // content view, which is where the find below looks for it.
        Activity activity = run.interstitial(232, "yandex-app,R-M-1000-3");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        NativeAdView ad = find(activity.findViewById(android.R.id.content), NativeAdView.class);
        assertNotNull("the native ad is on screen", ad);
        // Clicking the native view itself is what produces the clicked event in the expected list.
        ad.performClick();
        // the close control of the ad's own layout appears after three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // closeControl takes the first clickable ImageView in depth-first order, so it relies on
        // the close control coming before any other clickable image in the ad's layout.
        ImageView close = closeControl(ad);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The 600 ms of looper time let the close be handled and the view be removed before the
        // checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("[loaded, shown, clicked, closed]", upTo("closed", run.heard));
        assertNull(find(activity.findViewById(android.R.id.content), NativeAdView.class));
    }

    @Test
    public void aBannerShowsInTheGameAndCounts() throws Exception {
        Activity activity = zone(0, "BANNER", 844, "yandex-app,R-M-1000-4");
        DAUAdzManager.getInstance().initBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        zoneEvents.waitFor("onShowAd");
        BannerAdView banner = find(activity.findViewById(android.R.id.content), BannerAdView.class);
        // The click goes to the banner's first child rather than to the BannerAdView itself.
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole list is compared here, without upTo, so any event after the click would fail
        // the test.
        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", zoneEvents.heard.toString());
    }

    @Test
    public void aNativeAdIsShownAsACollapsibleBanner() throws Exception {
        Activity activity = zone(0, "BANNER2", 232, "yandex-app,R-M-1000-8");
        // Zone BANNER2 with platform 232 puts a native ad into the collapsible banner slot, which
        // is why the click below targets a NativeAdView.
        DAUAdzManager.getInstance().initCollaspBanner(activity, zoneEvents.banner());
        DAUAdzManager.getInstance().loadBanner();
        zoneEvents.waitFor("onReceiveAdSuccess");
        DAUAdzManager.getInstance().showCollaspBanner(1, false, 0);
        zoneEvents.waitFor("onShowAd");
        find(activity.findViewById(android.R.id.content), NativeAdView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd]", upTo("onClickAd", zoneEvents.heard));
    }

    @Test
    public void theSplashShowsAsSoonAsItLoadsAndCloses() throws Exception {
        Activity activity = zone(2, "SPLASH", 844, "yandex-app,R-M-1000-5");
        // loadAndShowSplash needs a container to draw into; a full-size FrameLayout is added on
        // top of the activity's existing content.
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DAUAdzManager.getInstance().loadAndShowSplash(container, activity, zoneEvents.splash());
        // Loading and showing are one call here, so the test waits directly for onShowAd with no
        // separate show step.
        zoneEvents.waitFor("onShowAd");
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onCloseAd]", zoneEvents.heard.toString());
    }

    @Test
    public void theHotSplashWaitsForTheAppToComeBack() throws Exception {
        Activity activity = zone(2, "SPLASH2", 844, "yandex-app,R-M-1000-6");
        DAUAdzManager.getInstance().initAndLoadHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onReceiveAdSuccess");
        assertEquals("loaded, not shown", "[onReceiveAdSuccess]", zoneEvents.heard.toString());
        // The ad is shown only on this explicit call, which stands in for the app coming back.
        DAUAdzManager.getInstance().ShowHotSplash(activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onCloseAd]", upTo("onCloseAd", zoneEvents.heard));
    }

    @Test
    public void theSdkStartsWithTheAppWhenAZoneUsesIt() throws Exception {
        // Clearing the singleton means isInit below can only be true because of this test's
        // initAdsSdk call, not because of an instance left over from an earlier test.
        YandexInitManager.instance = null;
        zone(2, "SPLASH", 844, "yandex-app,R-M-1000-7");
        DAUAdzManager.getInstance().initAdsSdk(RuntimeEnvironment.getApplication());
        // Idling runs any init work that was posted to the main looper before isInit is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(YandexInitManager.getInstance().isInit());
    }

    /** The image in the ad's layout that answers a click (its close control). */
    private static ImageView closeControl(View view) {
        // The view itself is tested before its children, so the search is depth-first and
        // pre-order.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = closeControl(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the subtree has no ImageView with a click listener.
        return null;
    }
}
