/*
 * Creates position suppliers: one always reports a fixed position, the other advances a start
 * position by elapsed realtime scaled by a speed.
 */
package androidx.media3.common;

import android.os.SystemClock;

public final class Kqxm_2 {
    static {
        SimpleBasePlayer.PositionSupplier supplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }

    public static SimpleBasePlayer.PositionSupplier qfqW(final long positionMs) {
        return () -> positionMs;
    }

    public static SimpleBasePlayer.PositionSupplier niDy(final long positionMs, final float speed) {
        // Realtime is sampled once, at creation, and each call measures from it: start 1000 ms,
        // speed 1.5, 2000 ms later gives 1000 + 3000 = 4000.
        final long positionLastSetElapsedRealtimeMs = SystemClock.elapsedRealtime();
        return () -> {
            long elapsedMs = SystemClock.elapsedRealtime() - positionLastSetElapsedRealtimeMs;
            return positionMs + ((long) (((float) elapsedMs) * speed));
        };
    }
}
