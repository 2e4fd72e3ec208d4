// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): load result.
package sg.bigo.ads.api;

public interface AdLoadListener<T extends Ad> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
