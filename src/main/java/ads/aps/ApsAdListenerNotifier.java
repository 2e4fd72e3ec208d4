/*
 * Static notification helpers for an APS ad listener, one per ad event (loaded, failed, clicked,
 * closed), each taking the listener and the ad that the event concerns.
 */
package ads.aps;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public final class ApsAdListenerNotifier {

    public static void notifyAdLoaded(
            final ApsAdListener listener, final ApsAd apsAd) {
    }

    public static void notifyAdFailed(
            final ApsAdListener listener, final ApsAd apsAd) {
    }

    public static void notifyAdClicked(final ApsAdListener listener,
                                       final ApsAd apsAd) {
    }

    public static void notifyAdClosed(
            final ApsAdListener listener, final ApsAd apsAd) {
    }
}
