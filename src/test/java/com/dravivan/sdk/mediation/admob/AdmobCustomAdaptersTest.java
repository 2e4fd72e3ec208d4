/*
 * Runs the AdMob custom adapters as AdMob would, after the game has started. Each load gets a
 * configuration whose server bundle holds a comma-separated parameter: the app key, then the
 * placement. A load callback built here records results into one shared events list. On success it
 * stores the ad in loaded and answers with a recording proxy for the ad's own callbacks; on
 * failure it records the error code. Tests wait on the looper for an event, then compare the whole
 * event list, so the order of loads and results is part of what they check.
 */
package com.dravivan.sdk.mediation.admob;

import static com.jh.adapters.AdmobAdaptersTest.findText;
import static com.jh.adapters.AdmobAdaptersTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import admob.banner.AdmobNativeBannerAdapter;

import com.common.common.UserApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.jh.adapters.AdmobAdaptersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The custom adapters that AdMob creates by class name from its mediation setup, with AdMob's part
 * played here: each hands AdMob's load callback its network's placeholder, or a failure when the
 * server parameter names no placement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdmobCustomAdaptersTest {
    /**
     * Event names in arrival order, shared by every callback and proxy of a test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * The last ad handed to onSuccess, read back to reach its view.
     */
    private Object loaded;

    @Before
    public void setUp() throws Exception {
        activity = AdmobAdaptersTest.startGame();
    }

    @Test
    public void theZmaticooAdapterServesADravivanNativeAdAsBanner() throws Exception {
        zmaticoo().loadBannerAd(banner("zmaticoo-app-key,zmaticoo-native-1"), callback(MediationBannerAdCallback.class));
        runUntil(events, "loaded");
        assertNotNull(findText(((MediationBannerAd) loaded).getView(), "Zmaticoo native"));
        // An empty placement after the comma makes the adapter report code 204.
        zmaticoo().loadBannerAd(banner("zmaticoo-app-key,"), callback(MediationBannerAdCallback.class));
        runUntil(events, "failed 204");

        assertEquals("[loaded, failed 204]", events.toString());
    }

    /** The Dravivan SDK, started by its adapter's initialize, serves the loaders of each format. */
    @Test
    public void theDravivanLoadersServeBannerInterstitialAndRewardedAds() throws Exception {
        // Initialize takes the same parameter inside a MediationConfiguration. Its completion
        // callback is a recording proxy, so success shows up as onInitializationSucceeded.
        zmaticoo().initialize(activity, record(InitializationCompleteCallback.class),
                Collections.singletonList(new MediationConfiguration(server("zmaticoo-app-key,zmaticoo-native-1"))));
        runUntil(events, "onInitializationSucceeded");

        new BannerAdLoader(banner("zmaticoo-app-key,zmaticoo-banner-1"), callback(MediationBannerAdCallback.class), "union-1").loadAd();
        runUntil(events, "loaded");
        assertNotNull(findText(((MediationBannerAd) loaded).getView(), "Zmaticoo banner"));
        new InterstitialAdLoader(new MediationInterstitialAdConfiguration(activity, server("zmaticoo-app-key,zmaticoo-inters-1"), new Bundle()),
                callback(MediationInterstitialAdCallback.class), "union-2").loadAd();
        // The rewarded parameter names only the app key, so this load fails with 204, while the
        // interstitial before it loads. The expected list also requires the interstitial's result
        // to come first.
        new RewardedAdLoader(new MediationRewardedAdConfiguration(activity, server("zmaticoo-app-key"), new Bundle()),
                callback(MediationRewardedAdCallback.class), "union-3").loadAd();
        runUntil(events, "failed 204");

        assertEquals("[onInitializationSucceeded, loaded, loaded, failed 204]", events.toString());
    }

    @Test
    public void theNativeBannerAdapterServesAnAdmobNativeAdAsBanner() throws Exception {
        new AdmobNativeBannerAdapter(banner("ca-app-pub-0000000000000000/1000000009"), callback(MediationBannerAdCallback.class)).loadBanner();
        runUntil(events, "loaded");
        View view = ((MediationBannerAd) loaded).getView();
        // An empty unit id. The list is compared without running the looper, so the failure with
        // code 0 must be reported during loadBanner itself.
        new AdmobNativeBannerAdapter(banner(""), callback(MediationBannerAdCallback.class)).loadBanner();

        assertNotNull(findText(view, "AdMob native"));
        assertEquals("[loaded, failed 0]", events.toString());
    }

    /** As AdMob creates the adapter of a mediation setup: by class name. */
    private static Adapter zmaticoo() throws Exception {
        // Creates the adapter by reflection from its full class name, as AdMob's mediation does,
        // which needs a public no-argument constructor.
        return (Adapter) Class.forName("com.dravivan.sdk.mediation.admob.ZmaticooNativeBannerAdapter").getConstructor().newInstance();
    }

    private MediationBannerAdConfiguration banner(String parameter) {
        Bundle extras = new Bundle();
        // The union id extra that the adapters receive alongside the server parameter.
        extras.putString("admobUnionId", "union-1");
        return new MediationBannerAdConfiguration(activity, server(parameter), extras);
    }

    private static Bundle server(String parameter) {
        Bundle server = new Bundle();
        server.putString("parameter", parameter);
        return server;
    }

    /** AdMob's load callback: the ad is kept, and the ad's events are recorded by method name. */
    private <A, C> MediationAdLoadCallback<A, C> callback(final Class<C> adCallbackType) {
        // onSuccess must return the ad's callback so that AdMob can report shows and clicks; the
        // proxy returned here makes those calls land in events too.
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A ad) {
                loaded = ad;
                events.add("loaded");
                return record(adCallbackType);
            }

            @Override
            public void onFailure(AdError error) {
                events.add("failed " + error.getCode());
            }
        };
    }

    private <T> T record(Class<T> type) {
        // A dynamic proxy that implements the interface: each call records the method name and
        // returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as toString also reach this handler; they are left unrecorded so
            // they cannot add entries.
            if (method.getDeclaringClass() != Object.class) {
                events.add(method.getName());
            }
            return null;
        }));
    }
}
