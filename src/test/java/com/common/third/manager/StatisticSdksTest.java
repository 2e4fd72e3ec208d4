/*
 * Starts the app before each test and stops it afterwards. Each test fires a game event through
 * GameActHelper and looks for it either in Firebase Analytics' list of logged events or in
 * AppsFlyer's log output.
 */
package com.common.third.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.common.game.GameActHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wedobest.dl.AppStart;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Once the app has started, the game's events reach Firebase and AppsFlyer (their SDK stand-ins) through the providers. */
@RunWith(RobolectricTestRunner.class)
public class StatisticSdksTest {
    private AppStart app;

    @Before
    public void start() throws Exception {
        app = new AppStart(null);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theGamesScoreEventReachesFirebase() throws Exception {
        // Takes a snapshot of the events already logged, so that only what the call below adds is
        // searched.
        List<String> logged = FirebaseAnalytics.getInstance(app.game()).getLoggedEvents();
        GameActHelper.onEventFirebasePostScore("hero", "3", "100");
        List<String> now = FirebaseAnalytics.getInstance(app.game()).getLoggedEvents();
        assertTrue(now.subList(logged.size(), now.size()).contains("post_score"));
    }

    /** AppsFlyer takes events once its session has started (after the consent step of the resume tasks). */
    @Test
    public void theGamesEventReachesAppsFlyerWithItsValues() throws Exception {
        // Waits up to 10,000 ms for the AppsFlyer instance's private started flag, read by
        // reflection, to become true; returning null keeps the poll going.
        assertNotNull(AppStart.until(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "started")) ? true : null, 10_000));
        GameActHelper.onNewEventToAppsFlyer("level_win", "{\"level\":3}");
        // The JSON values arrive as a map: {"level":3} is logged as {level=3}.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(item -> item.msg.equals("event level_win {level=3}")));
    }
}
