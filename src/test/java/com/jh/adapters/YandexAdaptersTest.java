package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.common.UserApp;
import com.wedobest.dl.GameAct;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

/**
 * Yandex (platform 844, and 232 for its native ads) through the mediation: the zone's config picks
 * the adapter, which starts the SDK, loads, shows and closes its ad, and the zone's listener hears
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class YandexAdaptersTest {

    /** The device is online and the game runs: the mediation requests only then, and hands prices to the game. */
    @Before
    public void onlineWithTheGameRunning() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Robolectric.buildActivity(GameAct.class).setup();
    }

    @Test
    public void anInterstitialLoadsShowsAndCloses() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.interstitial(844, "yandex-app,R-M-1000-1");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        run.tapAd(activity);
        run.close(activity);

        assertEquals("[loaded, shown, clicked, closed]", run.heard.toString());
    }

    @Test
    public void aVideoRewardsBeforeItCloses() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.video(844, "yandex-app,R-M-1000-2");

        run.waitFor("loaded");
        run.showVideo();
        run.waitFor("shown");
        run.close(activity);

        // showing the only ready video tells the game none is ready now ("failed") before it plays
        assertEquals("[shown, completed, rewarded, closed]", run.heard.subList(run.heard.indexOf("shown"), run.heard.size()).toString());
    }

    @Test
    public void aNativeAdIsShownAsAnInterstitialOfItsOwn() throws Exception {
        AdZoneRun run = new AdZoneRun();
        Activity activity = run.interstitial(232, "yandex-app,R-M-1000-3");

        run.waitFor("loaded");
        run.showInterstitial();
        run.waitFor("shown");
        NativeAdView ad = find(activity.findViewById(android.R.id.content), NativeAdView.class);
        assertNotNull("the native ad is on screen", ad);
        ad.performClick();
        // the close control of the ad's own layout appears after three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ImageView close = closeControl(ad);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("[loaded, shown, clicked, closed]", run.heard.toString());
        assertEquals(null, find(activity.findViewById(android.R.id.content), NativeAdView.class));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The image in the ad's layout that answers a click (its close control). */
    private static ImageView closeControl(View view) {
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
        return null;
    }
}
