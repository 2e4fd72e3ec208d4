// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): native ad events (only named by
// evrivik.bridge.NativeAdEventBridge; no adapter listens to a native ad).
package com.five_corp.ad;

public interface EvriVikNativeEventListener {
}
