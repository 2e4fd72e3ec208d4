/*
 * Checks that EventFilter, a process-wide singleton, filters exactly the event names listed in its
 * config string. It verifies that empty or null config filters nothing. tearDown sets the config
 * back to null so one test's list cannot leak into the next.
 */
package app.appsflyer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {

    @After
    public void tearDown() {
        EventFilter.getInstance().setConfig(null);
    }

    @Test
    public void listedEventsAreFilteredWithEitherComma() {
        // The list mixes a full-width comma "，" with ASCII commas, and all three names must still
        // be split out.
        EventFilter.getInstance().setConfig(new JsonPrimitive("app_run，video_play,game_start"));

        assertTrue(EventFilter.getInstance().isEventFiltered("app_run"));
        assertTrue(EventFilter.getInstance().isEventFiltered("video_play"));
        assertTrue(EventFilter.getInstance().isEventFiltered("game_start"));
        // Matching is exact and case-sensitive: a different case or a bare prefix of a listed name
        // is not filtered.
        assertFalse(EventFilter.getInstance().isEventFiltered("Game_start"));
        assertFalse(EventFilter.getInstance().isEventFiltered("game"));
    }

    @Test
    public void emptyOrMissingConfigFiltersNothing() {
        EventFilter.getInstance().setConfig(new JsonPrimitive("app_run"));
        // An earlier non-empty list is set first, so the test shows that "" or null clears it
        // rather than just starting empty.
        EventFilter.getInstance().setConfig(new JsonPrimitive(""));
        assertFalse(EventFilter.getInstance().isEventFiltered("app_run"));

        EventFilter.getInstance().setConfig(new JsonPrimitive("app_run"));
        EventFilter.getInstance().setConfig(null);
        assertFalse(EventFilter.getInstance().isEventFiltered("app_run"));
    }
}
