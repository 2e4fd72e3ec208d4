package app.tracking;

import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the stages of the launch: begin marks the start of a stage, finish logs how long it took
 * since the first begin and ends it.
 */
public class StageTracker {
    public static final String REMOTE_CONFIG = "remote_config";

    private static final Map<String, Long> BEGUN = new HashMap<>();

    public static synchronized void begin(String stage) {
        if (!BEGUN.containsKey(stage)) {
            BEGUN.put(stage, System.currentTimeMillis());
        }
    }

    /**
     * The stage's duration in ms, or -1 when it was not begun (or already finished).
     */
    public static synchronized long finish(String stage) {
        Long start = BEGUN.remove(stage);
        if (start == null) {
            return -1;
        }
        long duration = System.currentTimeMillis() - start;
        Logger.LogD("COM-StageTracker", stage + " took " + duration + " ms");
        return duration;
    }
}
