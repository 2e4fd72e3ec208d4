/*
 * Declares an empty public final class; it holds no members and does nothing.
 */
package androidx.compose.ui.platform;

public final class KvfqY_2 {}
