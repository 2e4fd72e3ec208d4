/*
 * Declares a final class with no fields, constructors or methods.
 */
package app.stubs.primary;

public final class EmptyPlaceholder {
}
