package exo.drm.util;

import com.dravivan.sdk.video.exo.drm.x;

public final class DrmInitializer {
    // Reading x.a makes x initialize together with this class.
    static {
        x instance = x.a;
    }

    /**
     * Calling this initializes this class, which runs the static block above and so initializes x
     * as well.
     */
    public static void initialize() {
    }
}
