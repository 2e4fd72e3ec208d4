/*
 * swapSessions returns at once when both arguments are the same reference, including when both are
 * null. Otherwise it calls b(null) on to, then calls a with a null u_2 on from, skipping whichever
 * side is null.
 */
package exo.drm.util;

import androidx.annotation.Nullable;

import com.dravivan.sdk.video.exo.drm.s_2;
import com.dravivan.sdk.video.exo.drm.u_2;

public final class DrmSessionSwapper {

    public static void swapSessions(
            @Nullable final s_2 from,
            @Nullable final s_2 to) {
        if (from == to) return;

        if (to != null) {
            to.b(null);
        }

        if (from != null) {
            from.a((u_2) null);
        }
    }
}
