/*
 * Declares an empty interface, taken as the callback argument of AdAdapter.load.
 */
package ad.adapter;

public interface AdLoadCallback {
}
