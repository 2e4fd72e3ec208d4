/*
 * warmUp has an empty body, so calling it has no effect.
 */
package app.graphics;

public final class GraphicsStub {
    public static void warmUp() {
    }
}
