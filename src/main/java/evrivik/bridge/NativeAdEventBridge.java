/*
 * Holds static bind methods for native ad events: load, show, click, close, error and dismiss.
 * Every body is empty, so the listener and the EvriVikNative are ignored and a call has no effect.
 */
package evrivik.bridge;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikNative;
import com.five_corp.ad.EvriVikNativeEventListener;

public final class NativeAdEventBridge {

    /**
     * Only the native ad parameter is marked non-null; the listener is unannotated in every
     * method.
     */
    public static void bindLoadListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }

    public static void bindShowListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }

    public static void bindClickListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }

    public static void bindCloseListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }

    public static void bindErrorListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }

    public static void bindDismissListener(
            EvriVikNativeEventListener evriVikNativeEventListener,
            @NonNull final EvriVikNative evriVikNative) {
    }
}
