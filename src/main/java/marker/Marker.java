/*
 * Empty final class with no members, fields or state.
 */
package marker;

public final class Marker {
}
