package app.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticFilterTest {

    @Before
    public void setUp() throws Exception {
        // one filter per process: a fresh one, as at the app's start
        Field ins = StatisticFilter.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
    }

    private static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * UI events are sampled by the online ratio (none set: dropped); starts are counted per game
     * and the current game, mode and level follow the starts; the last event is the last custom
     * event sent to platform 1.
     */
    @Test
    public void eventsAreSampledCountedAndTheLastOneKept() {
        StatisticFilter filter = StatisticFilter.getInstance();
        assertFalse(filter.filterEvent("ui_open", params(), 1));

        filter.filterEvent("start", params("game_name", "g1"), 1);
        filter.filterEvent("start", params("game_name", "g1"), 1);
        HashMap<String, Object> gaming = params("game_name", "g1");
        assertTrue(filter.filterEvent("gaming", gaming, 1));
        assertEquals(2, gaming.get("total_count"));

        filter.filterEvent("game_start", params("game_name", "g1", "mode_name", "m", "mode_level", "3"), 1);
        assertEquals(params("game_name", "g1", "mode_name", "m", "mode_level", 3), filter.buildGameParams());
        filter.filterEvent("start", params("game_name", "g2"), 1);
        assertEquals(params("game_name", "g2", "mode_name", "undefine", "mode_level", 0), filter.buildGameParams());

        filter.filterEvent("shop_open", params("item", "i1"), 1);
        filter.filterEvent("app_foreground", params(), 1);
        filter.filterEvent("shop_close", params(), 3);
        assertEquals("shop_open", filter.getLastEvent());
        assertEquals(params("item", "i1"), filter.getProperties());
    }
}
