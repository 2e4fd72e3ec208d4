// Stand-in for the Moloco SDK: the events of a shown interstitial ad (those of AdShowListener).
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener extends AdShowListener {
}
