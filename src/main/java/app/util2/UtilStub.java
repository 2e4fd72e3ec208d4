/*
 * Declares an empty final class in app.util2 with no members.
 */
package app.util2;

public final class UtilStub {}
