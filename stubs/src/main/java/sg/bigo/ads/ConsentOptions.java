// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): consent kinds.
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR
}
