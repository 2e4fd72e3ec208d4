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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adv.core.AdsClassLoader;
import com.common.common.UserApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashListener;
import com.jh.manager.AdsManager2;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.GameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AdMob's adapters as the in-house mediation (adzUnionType 0) reaches them: the controller of the
 * zone picks the adapter by platform id 108, the adapter loads the AdMob ad, and the load, show,
 * click and close reach the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdmobAdaptersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = startGame();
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
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return Robolectric.buildActivity(GameAct.class).setup().get();
    }

    public static DAUAdPlatDistribConfig admobPlat(String ids) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = 108;
        plat.adIdVals = ids;
        plat.priority = 1;
        plat.percent = 1;
        plat.groupId = 1;
        plat.rotaTimeout = 10;
        plat.timesLimit = "0,0,0,0";
        return plat;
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

    private final DAUSplashListener splashListener = new DAUSplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            events.add("loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            events.add("failed " + error);
        }

        @Override
        public void onShowAd() {
            events.add("shown");
        }

        @Override
        public void onClickAd() {
            events.add("clicked");
        }

        @Override
        public void onCloseAd() {
            events.add("closed");
        }
    };

    @Test
    public void theColdSplashIsAnAdmobAppOpenAd() throws Exception {
        DAUSplashConfig splash = new DAUSplashConfig(2, "SPLASH", 0);
        splash.adzId = "splash-1";
        splash.timesLimit = "0,0,0,0";
        splash.reqOutTime = 10;
        splash.skipOutTime = 5;
        splash.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000005"));
        DAUAdzManager.getInstance().adzConfigs.put(splash.adzCode, splash);
        FrameLayout container = new FrameLayout(activity);

        DAUAdzManager.getInstance().loadAndShowSplash(container, activity, splashListener);
        runUntil(events, "shown");
        View ad = findText(activity.getWindow().getDecorView(), "AdMob app open");
        assertNotNull(events.toString(), ad);
        ad.performClick();
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        runUntil(events, "closed");

        assertEquals("[loaded, shown, clicked, closed]", events.toString());
    }
}
