/*
 * Starts the whole app through AppStart and checks that game events, user properties, the launch
 * link and the run time arrive at the loopback StatisticEndpoints as uploaded statistics. Each
 * test builds its own AppStart in the shared app field, and tearDown stops it. Uploads are pushed
 * with NDStatisticHelper.flushPending and then waited for with AppStart.until, given a supplier
 * that returns null until the wanted value has arrived.
 */
package app.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.online.OnlineTimeAgent;

import com.common.game.GameActHelper;
import com.wedobest.dl.AppStart;

import loopback.StatisticEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Optional;

/**
 * From the app's start: the game's events and user properties go through the filters to the
 * statistics client and reach the statistics server, and so does the time the app ran.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticHelper2ServerTest {
    /**
     * Each test assigns this before anything else, because tearDown calls stop on it and would
     * throw a NullPointerException if it were still null.
     */
    private AppStart app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The last event of that name that reached the statistics server, its properties, or null (an
     * earlier test's app may still send its own).
     */
    private static JSONObject event(String name) {
        // The loop keeps overwriting last, so the newest matching event wins. With no package or
        // no match it stays null, which makes until keep waiting.
        JSONObject last = null;
        for (JSONObject pkg : StatisticEndpoints.eventPackages()) {
            JSONArray events = pkg.optJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.optJSONObject(i).optString("_event"))) {
                    last = events.optJSONObject(i).optJSONObject("_props");
                }
            }
        }
        return last;
    }

    @Test
    public void theGamesEventsAndUserPropertiesReachTheStatisticsServer() throws Exception {
        app = new AppStart(null);

        GameActHelper.onNewEvent("level_up", "{\"level\":3}");
        GameActHelper.setUserProperty("{\"vip\":\"1\"}", false);
        NDStatisticHelper.flushPending(); // the client's send timer
        // until keeps calling event until it returns the props of a level_up or 10 s pass, so the
        // level read next is 3 from the JSON given to onNewEvent.
        JSONObject event = AppStart.until(() -> event("level_up"), 10_000);
        assertEquals(3, event.getInt("level"));
        assertNotNull(AppStart.until(() -> StatisticEndpoints.userInfos().stream()
                .filter(user -> "1".equals(user.optString("vip"))).findFirst().orElse(null), 10_000));
    }

    @Test
    public void theOnlineConfigParamsTakeTheGamesLatestUserProperties() throws Exception {
        app = new AppStart(null);

        GameActHelper.setUserProperty("{\"vip\":\"1\"}", false);
        // The map is read right after each call with no flush. The second call adds ratio, whose
        // 0.5 is boxed to a Double so that assertEquals(Object, Object) can compare it with the
        // map value.
        assertEquals("1", NDStatisticHelper.getUserProps().get("vip"));
        GameActHelper.setUserProperty("{\"ratio\":0.5}", false);
        assertEquals(0.5, NDStatisticHelper.getUserProps().get("ratio"));
    }

    @Test
    public void appOpenCarriesTheLaunchLinkWhenTheSplashIsGoneBeforeTheGamesFocus() throws Exception {
        // Launches with a deep link whose open_source query value is bar_push.
        app = new AppStart(null, "dlgame://open?open_source=bar_push", true);

        NDStatisticHelper.flushPending();
        // The filter on has("open_source") skips app_open events sent without the link, so until
        // waits for one that carries it.
        JSONObject open = AppStart.until(() -> Optional.ofNullable(event("app_open")).filter(props -> props.has("open_source")).orElse(null), 10_000);
        assertNotNull("no app_open with the launch link", open);
        assertEquals("bar_push", open.getString("open_source"));
        assertEquals("dlgame://open?open_source=bar_push", open.getString("open_uri"));
    }

    @Test
    public void leavingTheGameReportsHowLongItRan() throws Exception {
        app = new AppStart(null);

        // A supplier that never returns a value just lets the app run for 2 s, so the reported
        // _duration and live time come out above zero.
        AppStart.until(() -> null, 2_000);
        app.leaveAndComeBack();
        NDStatisticHelper.flushPending();
        JSONObject run = AppStart.until(() -> event("app_run"), 10_000);
        assertTrue(run.getInt("_duration") > 0);
        assertTrue(Long.parseLong(OnlineTimeAgent.getInstance().getLiveTime()) > 0);
    }
}
