package app.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An event tracked for platform 1 goes through the filters to the statistics client and reaches
 * the statistics server with its properties.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticHelper2ServerTest {

    @Before
    public void setUp() throws Exception {
        LoopbackServer.start();
        // The statistics client is one per process. A send of an earlier class may still wait for
        // its reply, which Robolectric dropped with that class's main looper: wake it, so that its
        // events go back to the queue and the client sends again.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("NDStatistic".equals(thread.getName())) {
                thread.interrupt();
            }
        }
    }

    @After
    public void tearDown() {
        LoopbackServer.stop();
    }

    @Test
    public void trackedEventReachesTheStatisticsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper(); // the app's launch tasks first (APP_LAUNCH_INIT pre-inits the client)
        StatisticHelper2.initApplication(app, Executors.newSingleThreadExecutor());
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        StatisticHelper2.trackEvent("level_up", params, 1);
        NDStatisticHelper.flushPending();

        JSONObject event = null;
        for (int i = 0; i < 500 && event == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            List<JSONObject> packages = StatisticEndpoints.eventPackages();
            for (JSONObject pkg : packages) {
                JSONArray events = pkg.getJSONArray("events");
                for (int j = 0; j < events.length(); j++) {
                    if ("level_up".equals(events.getJSONObject(j).getString("_event"))) {
                        event = events.getJSONObject(j);
                    }
                }
            }
        }
        assertTrue(event != null);
        assertEquals(3, event.getJSONObject("_props").getInt("level"));
    }
}
