/*
 * Declares an empty final class with no declared fields or methods.
 */
package markers;

public final class MarkerA {}
