/*
 * Static hooks for a track object that do nothing. shouldDropFrame always returns false, so no
 * frame is ever dropped through it.
 */
package miverel;

import io.odeeo.internal.c0.a_2;
import io.odeeo.internal.n0.d_2;

import java.util.List;

/**
 * No-op hooks.
 */
public final class ExtractorStubs {

  /**
   * Always returns {@code false}.
   */
  public static boolean shouldDropFrame(d_2 track, long timeUs, a_2 sampleHolder, List droppedTracks) {
    return false;
  }

  public static void onPrepare(d_2 track) {

  }

  public static void onRelease(d_2 track) {
  }

  public static void onEnabledChanged(d_2 track, boolean enabled) {
  }

}
