/*
 * Declares an empty final class that carries no behaviour.
 */
package net.pubnative.lite.sdk.provider;

public final class ProviderMarker {

}
