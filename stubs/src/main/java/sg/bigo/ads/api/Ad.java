// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): a loaded ad.
package sg.bigo.ads.api;

public interface Ad {
    void destroy();
}
