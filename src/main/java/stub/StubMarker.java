/*
 * Declares an empty final class in package stub, with no fields or methods.
 */
package stub;

public final class StubMarker {
}
