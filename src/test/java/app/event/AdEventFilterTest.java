/*
 * Checks AdEventFilter's two steps: isAllowedEvent decides which events it holds back, and
 * convertEvent renames an event and rewrites its params map in place, using what was held.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventFilterTest {

    /**
     * Builds a map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a key that is not a String throws
     * ClassCastException.
     */
    private static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * video_play and dbt_ad_videoComplete are held back; the video's show (adz_type 4) goes out as
     * video_play with their params, and video_success takes the completed video's params, else
     * those of the show.
     */
    @Test
    public void videoEventsAreHeldBackAndMergedIntoTheShowAndTheSuccess() {
        // Only the held-back video events are accepted; level_up is refused.
        assertFalse(AdEventFilter.isAllowedEvent("level_up", params()));
        assertTrue(AdEventFilter.isAllowedEvent("video_play", params("video_name", "v1")));

        HashMap<String, Object> show = params("adz_type", 4, "jhsdk", "x", "adzId", "a1");
        // adz_type 4 renames dbt_ad_show to video_play and rewrites the map: adz_type and jhsdk
        // go, the held video_name v1 comes in, and adzId a1 stays.
        assertEquals("video_play", AdEventFilter.convertEvent("dbt_ad_show", show));
        assertEquals(params("adzId", "a1", "video_name", "v1"), show);
        // With adz_type 1 the event keeps its name.
        assertEquals("dbt_ad_show", AdEventFilter.convertEvent("dbt_ad_show", params("adz_type", 1)));

        assertTrue(AdEventFilter.isAllowedEvent("dbt_ad_videoComplete", params("reward", "1", "jhsdk", "x")));
        HashMap<String, Object> success = params();
        assertEquals("video_success", AdEventFilter.convertEvent("video_success", success));
        // The completed video's params are used once, without jhsdk. The next video_success falls
        // back to the show's adzId a1.
        assertEquals(params("reward", "1"), success);
        success = params();
        AdEventFilter.convertEvent("video_success", success);
        assertEquals(params("adzId", "a1"), success);
    }
}
