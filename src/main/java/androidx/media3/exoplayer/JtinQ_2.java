/*
 * Packs and unpacks renderer support flags held in a single int. Each mask method pulls one bit
 * field out of the flags: bits 0–2, 3–4, 5, 6, 7–8 or 9–11. The combining methods fill in defaults
 * and all funnel into rFoA, which ORs the fields together. Bf reads the lowest field back to
 * decide whether a format is usable.
 */
package androidx.media3.exoplayer;

import android.annotation.SuppressLint;

public final class JtinQ_2 {
    /**
     * Keeps the lowest three bits, the field that Bf compares against 3 and 4.
     */
    @SuppressLint("WrongConstant")
    public static int CIIOH(int supportFlags) {
        return supportFlags & 7;
    }

    @SuppressLint("WrongConstant")
    public static int Hc(int supportFlags) {
        return supportFlags & 384;
    }

    @SuppressLint("WrongConstant")
    public static int UfqHn(int supportFlags) {
        return supportFlags & 64;
    }

    @SuppressLint("WrongConstant")
    public static int hp(int supportFlags) {
        return supportFlags & 3584;
    }

    @SuppressLint("WrongConstant")
    public static int n(int supportFlags) {
        return supportFlags & 32;
    }

    @SuppressLint("WrongConstant")
    public static int vEMeQ(int supportFlags) {
        return supportFlags & 24;
    }

    public static int CeVD(int formatSupport) {
        return KLxn(formatSupport, 0, 0, 0);
    }

    /**
     * Passes 0 for decoderSupport and the constant 128 in the keySetParam slot; 128 falls inside
     * the bits that Hc keeps (mask 384).
     */
    public static int KLxn(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        return rFoA(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, hardwareAccelerationSupport);
    }

    public static int kKuIY(int formatSupport, int adaptiveSupport, int tunnelingSupport) {
        return rFoA(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, 0);
    }

    public static int GQpP(int formatSupport, int adaptiveSupport, int tunnelingSupport, int decoderSupport, int keySetParam) {
        return rFoA(formatSupport, adaptiveSupport, tunnelingSupport, decoderSupport, keySetParam, 0);
    }

    /**
     * A plain OR with no masking, so each argument must already lie within its own bit field, or
     * overlapping values merge into each other's fields.
     */
    @SuppressLint("WrongConstant")
    public static int rFoA(int formatSupport, int adaptiveSupport, int tunnelingSupport, int decoderSupport, int keySetParam, int hardwareAccelerationSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | decoderSupport | keySetParam | hardwareAccelerationSupport;
    }

    /**
     * Example: flags 131 give 131 & 7 = 3, which passes only when allowExceedsCapabilities is
     * true; a field value of 4 always passes.
     */
    public static boolean Bf(int supportFlags, boolean allowExceedsCapabilities) {
        int formatSupport = CIIOH(supportFlags);
        return formatSupport == 4 || (allowExceedsCapabilities && formatSupport == 3);
    }

    public static void niDy(RendererCapabilities rendererCapabilities, RendererCapabilities.Listener listener) {
    }

    public static void qfqW(RendererCapabilities rendererCapabilities) {
    }
}
