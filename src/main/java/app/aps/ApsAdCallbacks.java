/*
 * Four static notification methods, each taking an ad listener and an ad; every body is empty, so
 * calling any of them has no effect.
 */
package app.aps;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public final class ApsAdCallbacks {

    public static void notifyAdLoaded(ApsAdListener listener, ApsAd ad) {
    }

    public static void notifyAdFailed(ApsAdListener listener, ApsAd ad) {
    }

    public static void notifyAdClosed(ApsAdListener listener, ApsAd ad) {
    }

    public static void notifyAdExpired(ApsAdListener listener, ApsAd ad) {
    }
}
