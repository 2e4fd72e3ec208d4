// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): the bid of a loaded ad.
package sg.bigo.ads.api;

public interface AdBid {
    double getPrice();

    void notifyWin(double secondPrice, String secondBidder);

    void notifyLoss(double firstPrice, String firstBidder, int lossReason);
}
