/*
 * getDrmSessionManager ignores its three arguments and always returns the static x.a.
 * onSessionAcquired and onSessionReleased have empty bodies, so calling them has no effect.
 */
package exo.drm.util;

import com.dravivan.sdk.video.exo.M;
import com.dravivan.sdk.video.exo.drm.u_2;
import com.dravivan.sdk.video.exo.drm.x;
import com.dravivan.sdk.video.exo.drm.y_2;

public final class DrmSessionHelper {

    public static x getDrmSessionManager(
            final y_2 source,
            final u_2 deps,
            final M mediaItem) {
        return x.a;
    }

    public static void onSessionAcquired(final y_2 session) {
    }

    public static void onSessionReleased(final y_2 session) {
    }
}
