package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adv.core.AdsClassLoader;
import com.common.common.UserApp;
import com.jh.manager.AdsManager2;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * AdMob's adapters as the in-house mediation (adzUnionType 0) reaches them: the controller of the
 * zone picks the adapter by platform id 108, the adapter loads the AdMob ad, and the load, show,
 * click and close reach the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdmobAdaptersTest {
    private AdZoneRun run;
    private final ZoneEvents zoneEvents = new ZoneEvents();

    @Before
    public void setUp() throws Exception {
        run = new AdZoneRun();
    }

    @After
    public void tearDown() throws InterruptedException {
        ZoneEvents.settle();
        run.finish();
    }

    /**
     * A fresh mediation on an online device, with the game running: without a validated network a
     * low-memory device holds requests back, and each show hands its price to the game activity.
     */
    public static Activity startGame() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DAUAdzManager.class, AdsManager2.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.initManagerClass(AdsClassLoader.getManagerClass());
        adz.initAdapterClass(AdsClassLoader.getAdapterClass());
        adz.adzConfigs = new HashMap<>();
        AdZoneRun.online();
        return Robolectric.buildActivity(GameAct.class).setup().get();
    }

    /** Runs the main looper and lets the request threads work until the event is in, or 5 s pass. */
    public static void runUntil(List<String> events, String event) throws InterruptedException {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theColdSplashIsAnAdmobAppOpenAd() throws Exception {
        Activity activity = ZoneEvents.zone(2, "SPLASH", 108, "ca-app-pub-0000000000000000/1000000005");

        DAUAdzManager.getInstance().loadAndShowSplash(new FrameLayout(activity), activity, zoneEvents.splash());
        zoneEvents.waitFor("onShowAd");
        View ad = findText(activity.getWindow().getDecorView(), "AdMob app open");
        assertNotNull(zoneEvents.heard.toString(), ad);
        ad.performClick();
        ZoneEvents.close(activity);

        assertEquals("[onReceiveAdSuccess, onShowAd, onClickAd, onCloseAd]", ZoneEvents.upTo("onCloseAd", zoneEvents.heard));
    }
}
