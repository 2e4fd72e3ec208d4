/*
 * Holds static bind methods for rewarded video events: load, show, click, close, impression, error
 * and reward, with no dismiss variant. Each takes a listener and an EvriVikVideoReward, but every
 * body is empty. Neither argument is read or stored, and a call has no effect.
 */
package evrivik.bridge;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikVideoReward;
import com.five_corp.ad.EvriVikVideoRewardEventListener;

public final class VideoRewardEventBridge {

    /**
     * Only the video reward parameter is marked non-null; the listener carries no annotation here
     * or in the other methods.
     */
    public static void bindLoadListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindShowListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindClickListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindCloseListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindImpressionListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindErrorListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }

    public static void bindRewardListener(
            EvriVikVideoRewardEventListener evriVikVideoRewardEventListener,
            @NonNull final EvriVikVideoReward evriVikVideoReward) {
    }
}
