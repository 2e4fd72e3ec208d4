/*
 * Declares an empty final class in the okio package, with no behavior.
 */
package okio;

public final class vz_2 {}
