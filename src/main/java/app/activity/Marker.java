/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package app.activity;

public interface Marker {
}
