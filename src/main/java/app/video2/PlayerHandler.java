/*
 * Provides one static hook that takes an event argument and has no effect.
 */
package app.video2;

import com.dravivan.sdk.video.exo.A0;

public final class PlayerHandler {

    // Intentionally does nothing.
    public static void handlePlayer(A0 mAdEvent) {
    }
}
