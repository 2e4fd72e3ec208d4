// Stand-in for the Vungle SDK: the events of an interstitial ad (those of BaseAdListener).
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
