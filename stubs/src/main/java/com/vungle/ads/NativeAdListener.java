// Stand-in for the Vungle SDK: the events of a native ad (those of BaseAdListener).
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
