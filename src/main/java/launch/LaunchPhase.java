package launch;

import android.os.SystemClock;

import com.common.common.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phases of the launch: markPhase keeps, for each phase, the time (ms since boot) it was
 * first reached.
 */
public class LaunchPhase {
    public static final String START_FROM_GAME = "start_from_game";
    public static final String HOME = "home";

    private static final Map<String, Long> PHASES = new LinkedHashMap<>();

    public static synchronized void markPhase(String phase) {
        if (!PHASES.containsKey(phase)) {
            long now = SystemClock.elapsedRealtime();
            PHASES.put(phase, now);
            Logger.LogD("COM-LaunchPhase", "phase " + phase + " at " + now);
        }
    }
}
