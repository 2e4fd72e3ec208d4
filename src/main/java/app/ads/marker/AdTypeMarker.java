/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package app.ads.marker;

public interface AdTypeMarker {
}
