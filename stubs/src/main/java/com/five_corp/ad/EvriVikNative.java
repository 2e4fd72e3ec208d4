// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): a native ad. Only
// evrivik.bridge.NativeAdEventBridge names it and no adapter loads one, so it has no members.
package com.five_corp.ad;

public class EvriVikNative {
}
