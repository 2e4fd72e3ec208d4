/*
 * Checks which controllers AdsManager2 builds for each request rule, and how a mixed zone behaves.
 * initWithRule clears the DAUAdzManager and AdsManager2 singletons and registers the manager and
 * adapter classes from AdsClassLoader. It then replaces the zone map with one interstitial zone
 * and one video zone that share the given reqOpzRule. Finally it calls initInterstitial and
 * initVideo with null listeners, which is where the controllers are created. Each assertion block
 * therefore reads a manager built only for its own rule.
 */
package com.jh.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adv.core.AdsClassLoader;
import com.common.common.UserApp;
import com.common.common.net.NetworkChecker;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.ClusterInterstitialController;
import com.jh.controllers.ClusterVideoController;
import com.jh.controllers.ClusterVideoController2;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUVideoController;
import com.jh.controllers.MixClusterInterstitialController;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.StartCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The in-house manager serves interstitials and videos through the controller that the zone's
 * request rule (reqOpzRule) names: 777 and 666 the cluster controller, 168 the mixed one, any other
 * the plain group controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdsManager2Test {

    private static void reset(Class<?> singleton) throws Exception {
        // Each class passed here keeps its singleton in a static field named instance; clearing it
        // keeps state from an earlier rule from carrying over.
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A fresh mediation whose only zones are an interstitial and a video under the given rule. */
    private static AdsManager2 initWithRule(int rule) throws Exception {
        return initWithRule(rule, null);
    }

    private static AdsManager2 initWithRule(int rule, String backupReq) throws Exception {
        reset(DAUAdzManager.class);
        reset(AdsManager2.class);
        DAUAdzManager adz = DAUAdzManager.getInstance();
        // The class lists are registered again on the fresh DAUAdzManager, because the reset
        // dropped the earlier instance along with its registration.
        adz.initManagerClass(AdsClassLoader.getManagerClass());
        adz.initAdapterClass(AdsClassLoader.getAdapterClass());
        DAUInterstitialConfig inters = new DAUInterstitialConfig(1, "INTERSTITAL");
        inters.adzId = "inters-" + rule;
        inters.reqOpzRule = rule;
        if (backupReq != null) {
            // Backup_Req is set only in the interstitial's customParams; the video zone never
            // receives it.
            inters.customParams.put("Backup_Req", backupReq);
        }
        DAUVideoConfig video = new DAUVideoConfig(4, "VIDEO");
        video.adzId = "video-" + rule;
        video.reqOpzRule = rule;
        // A new map replaces any zones parsed earlier, so only these two zones get initialized.
        adz.adzConfigs = new HashMap<>();
        adz.adzConfigs.put(inters.adzCode, inters);
        adz.adzConfigs.put(video.adzCode, video);

        adz.initInterstitial(RuntimeEnvironment.getApplication(), (DAUInterstitialListener) null);
        adz.initVideo(RuntimeEnvironment.getApplication(), (DAUVideoListener) null);
        return (AdsManager2) AdsManager2.getInstance();
    }

    @Test
    public void theRequestRuleChoosesTheController() throws Exception {
        AdsManager2 cluster = initWithRule(777);
        assertTrue(cluster.interstitialCluster instanceof ClusterInterstitialController);
        assertTrue(cluster.videoCluster instanceof ClusterVideoController);
        // Rule 777 leaves the plain interstitial field null, so only the cluster controllers are
        // built.
        assertNull(cluster.interstitial);

        AdsManager2 mix = initWithRule(168);
        assertTrue(mix.interstitialMix instanceof MixClusterInterstitialController);
        assertTrue(mix.videoMix instanceof ClusterVideoController2);
        // Rule 168 leaves the cluster field null, so only the mixed controllers are built.
        assertNull(mix.interstitialCluster);

        AdsManager2 plain = initWithRule(0);
        assertTrue(plain.interstitial instanceof DAUInterstitialController);
        assertTrue(plain.video instanceof DAUVideoController);
        // Rule 0 leaves the cluster video field null, so only the plain controllers are built.
        assertNull(plain.videoCluster);
    }

    @Test
    public void aRelaxedMixZoneWithoutPriceGroupsSurvivesTheDefaultExplore() throws Exception {
        // The app is put online, and the NetworkChecker singleton is cleared, before the mixed
        // zone loads.
        StartCommand.online(RuntimeEnvironment.getApplication());
        reset(NetworkChecker.class);
        AdsManager2 mix = initWithRule(168, "1");
        mix.interstitialMix.load();
        // With no stored price the relaxed mode explores from the highest floor group after 7 s.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // The pass condition is reaching this line without an exception and with nothing loaded,
        // since the zone has no price groups to load from.
        assertFalse(mix.interstitialMix.isLoaded());
    }
}
