// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): ad events.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
