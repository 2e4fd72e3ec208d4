/*
 * A final class that declares no members of its own.
 */
package app.stubs.secondary;

public final class EmptyMarker {
}
