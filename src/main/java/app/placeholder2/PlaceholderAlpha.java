/*
 * Declares an empty final class that holds no fields or methods.
 */
package app.placeholder2;

public final class PlaceholderAlpha {
}
