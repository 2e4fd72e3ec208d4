/*
 * Tests how the custom ad networks that AppLovin MAX builds by class name talk to MAX, with the
 * test acting as MAX. Each test creates an adapter by reflection and initialises it. It then
 * drives loads and shows through a recording proxy listener. Both the init callback and the proxy
 * append to the shared events list, so each test's final assertion checks the full order of calls.
 * The proxy also keeps any ad view handed back, so the test can look for the network's placeholder
 * text in it.
 */
package com.applovin.mediation.adapters;

import static com.jh.adapters.AdmobAdaptersTest.findText;
import static com.jh.adapters.AdmobAdaptersTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.common.common.UserApp;
import com.jh.adapters.AdmobAdaptersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The custom networks that AppLovin MAX creates by class name from its server setup, with MAX's
 * part played here: initialised, each hands MAX's listener its network's placeholder, or a failure
 * when the setup names no placement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MaxCustomAdaptersTest {
    /**
     * Filled by both the initialization callback and the proxy listener; a fresh list per test,
     * since JUnit makes a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Host activity from AdmobAdaptersTest.startGame, used as the context for every initialize,
     * load and show call.
     */
    private Activity activity;
    /**
     * Set by record's proxy whenever a listener call's first argument is a View, so it holds the
     * last ad view MAX was given.
     */
    private View adView;

    @Before
    public void setUp() throws Exception {
        activity = AdmobAdaptersTest.startGame();
    }

    @Test
    public void theDravivanNetworkServesBannersWithItsNativeAd() throws Exception {
        // Built the way MAX builds it, so a missing class or a missing AppLovinSdk constructor
        // fails here.
        MaxAdapter adapter = create("com.dravivan.sdk.DravivanCustomMediationAdapter");
        adapter.initialize(new Parameters(""), activity, (status, message) -> events.add(status.name()));
        // The loads below need the adapter initialised, so the test waits for the status that this
        // network reports.
        runUntil(events, "INITIALIZED_SUCCESS");

        // One listener serves both loads, so their callbacks land in the same events list.
        MaxAdViewAdapterListener listener = record(MaxAdViewAdapterListener.class);
        ((MaxAdViewAdapter) adapter).loadAdViewAd(new Parameters("zmaticoo-native-2"), MaxAdFormat.BANNER, activity, listener);
        // Only the first load is waited on. The empty-placement load that follows adds
        // onAdViewAdLoadFailed before it returns, because the assertion below runs with no further
        // wait.
        runUntil(events, "onAdViewAdLoaded");
        ((MaxAdViewAdapter) adapter).loadAdViewAd(new Parameters(""), MaxAdFormat.BANNER, activity, listener);

        // adView still holds the view from the successful load, since the failed load passes no
        // View to the listener.
        assertNotNull(findText(adView, "Zmaticoo native"));
        assertEquals("[INITIALIZED_SUCCESS, onAdViewAdLoaded, onAdViewAdLoadFailed]", events.toString());
    }

    @Test
    public void theYandexNetworkServesInterstitialsWithItsNativeAd() throws Exception {
        // This network reports INITIALIZED_UNKNOWN instead of INITIALIZED_SUCCESS, and the wait
        // below matches that.
        MaxAdapter adapter = create("com.applovin.mediation.adapters.YandexMediationCustomIntersAdapter");
        adapter.initialize(new Parameters(""), activity, (status, message) -> events.add(status.name()));
        runUntil(events, "INITIALIZED_UNKNOWN");

        // The empty placement is loaded first, and its failure is recorded before the real load's
        // success.
        MaxInterstitialAdapterListener listener = record(MaxInterstitialAdapterListener.class);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(new Parameters(""), activity, listener);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(new Parameters("yandex-inters-1"), activity, listener);
        // Showing needs a loaded ad, so the test waits for onInterstitialAdLoaded before calling
        // showInterstitialAd.
        runUntil(events, "onInterstitialAdLoaded");
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(new Parameters("yandex-inters-1"), activity, listener);
        // The placeholder is searched for in the activity's content view, since an interstitial
        // hands no view to the listener.
        runUntil(events, "onInterstitialAdDisplayed");

        // Finding the text proves the interstitial's native placeholder was added to the host
        // activity's content.
        assertNotNull(findText(activity.findViewById(android.R.id.content), "Yandex native ad"));
        // The expected list has exactly one failure, placed before the load, so a repeat or
        // out-of-order callback fails the test.
        assertEquals("[INITIALIZED_UNKNOWN, onInterstitialAdLoadFailed, onInterstitialAdLoaded, onInterstitialAdDisplayed]",
                events.toString());
    }

    /** As MAX creates a custom network's adapter: by class name, with its SDK instance. */
    private MaxAdapter create(String className) throws Exception {
        // Class.forName throws if the class is absent. getConstructor throws if there is no public
        // constructor taking an AppLovinSdk.
        return (MaxAdapter) Class.forName(className).getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
    }

    /** MAX's listener: the events are recorded by method name, and a loaded ad view is kept. */
    private <T> T record(Class<T> type) {
        // A dynamic proxy implements every method of the listener interface, so the test needs no
        // method-by-method stubs.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Every listener call is recorded by method name alone, whatever its arguments.
            events.add(method.getName());
            // Calls with no arguments pass null args, so args is checked before args[0] is read.
            if (args != null && args[0] instanceof View) {
                adView = (View) args[0];
            }
            // The listener methods called here return void, so null is a fine return value.
            return null;
        }));
    }

    /** What MAX hands an adapter: its ad unit, the network's placement and app id from the setup. */
    private static class Parameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        /**
         * Empty string stands for setup that names no placement, which makes the adapters report a
         * load failure.
         */
        private final String placementId;

        /**
         * One object serves as both initialization and response parameters, so the same placement
         * is used for initialize and for each load.
         */
        Parameters(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public String getThirdPartyAdPlacementId() {
            return placementId;
        }

        @Override
        public String getAdUnitId() {
            // The same ad unit is returned for every call.
            return "max-unit-1";
        }

        @Override
        public Bundle getServerParameters() {
            // A new Bundle is built on every call, so an adapter changing it affects no later
            // call.
            Bundle server = new Bundle();
            // The only server parameter provided; adapters that read other keys get none.
            server.putString("app_id", "zmaticoo-app-key");
            return server;
        }

        @Override
        public Boolean hasUserConsent() {
            // Null leaves consent unset, as opposed to granted or refused.
            return null;
        }

        @Override
        public boolean isTesting() {
            return false;
        }
    }
}
