/*
 * Holds one static bind method for each custom layout event: load, show, click, close, error and
 * dismiss. Each takes a listener and an EvriVikCustomLayout, but every body is empty. Neither
 * argument is read or stored, nothing is registered, and a call returns with no effect.
 */
package evrivik.bridge;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikCustomLayout;
import com.five_corp.ad.EvriVikCustomLayoutEventListener;

public final class CustomLayoutEventBridge {

    /**
     * Only the layout parameter is marked non-null; the listener carries no annotation, here and
     * in every method below.
     */
    public static void bindLoadListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }

    public static void bindShowListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }

    public static void bindClickListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }

    public static void bindCloseListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }

    public static void bindErrorListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }

    public static void bindDismissListener(
            EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener,
            @NonNull final EvriVikCustomLayout evriVikCustomLayout) {
    }
}
