/*
 * Empty final class; it declares nothing and does nothing.
 */
package net.pubnative.lite.sdk;

public final class SdkMarker {

}
