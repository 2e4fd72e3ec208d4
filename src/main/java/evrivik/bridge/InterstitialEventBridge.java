/*
 * Holds one static bind method for each interstitial event: load, show, click, close, impression,
 * error and dismiss. Each takes a listener and an EvriVikInterstitial, yet every body is empty.
 * Neither argument is read or kept, no listener is attached, and calling any of them changes
 * nothing.
 */
package evrivik.bridge;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikInterstitial;
import com.five_corp.ad.EvriVikInterstitialEventListener;

public final class InterstitialEventBridge {

    /**
     * Only the interstitial parameter is marked non-null, and the listener has no annotation in
     * this or any other method here. A null listener causes no failure, since it is never used.
     */
    public static void bindLoadListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindShowListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindClickListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindCloseListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindImpressionListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindErrorListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }

    public static void bindDismissListener(
            EvriVikInterstitialEventListener evriVikInterstitialEventListener,
            @NonNull final EvriVikInterstitial evriVikInterstitial) {
    }
}
