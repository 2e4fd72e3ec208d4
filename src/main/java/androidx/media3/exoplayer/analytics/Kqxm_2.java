/*
 * Declares an empty public final class that contains no code.
 */
package androidx.media3.exoplayer.analytics;

public final class Kqxm_2 {}
