/*
 * Empty final class with no members of any kind.
 */
package net.pubnative.lite.sdk.network;

public final class NetworkMarker {

}
