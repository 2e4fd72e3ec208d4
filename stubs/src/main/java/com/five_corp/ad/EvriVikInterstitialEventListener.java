// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): interstitial events.
package com.five_corp.ad;

public interface EvriVikInterstitialEventListener {
    void onViewError(EvriVikInterstitial ad, EvriVikErrorCode errorCode);

    void onClick(EvriVikInterstitial ad);

    void onFullScreenOpen(EvriVikInterstitial ad);

    void onFullScreenClose(EvriVikInterstitial ad);

    void onImpression(EvriVikInterstitial ad);

    void onPlay(EvriVikInterstitial ad);

    void onPause(EvriVikInterstitial ad);

    void onViewThrough(EvriVikInterstitial ad);
}
