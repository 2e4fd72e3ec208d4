/*
 * Final class with an empty body: no fields or methods.
 */
package app.stubs.tertiary;

public final class EmptyReserve {
}
