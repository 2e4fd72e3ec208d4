/*
 * Lazy singleton wrapping an OpTrackProvider fetched from ProviderRouter; it forwards game-stage
 * info and ad revenue reports to that provider, and each call silently does nothing if the router
 * returned null.
 */
package app.ads.stats;

import com.common.route.ads.track.OpTrackProvider;

import app.router.ProviderRouter;

public class OpTrackHelper {

    private static OpTrackProvider opTrackProvider;

    private static volatile OpTrackHelper instance;

    private OpTrackHelper() {
        opTrackProvider = ProviderRouter.getInstance().getProvider(OpTrackProvider.class);
    }

    /**
     * Double-checked locking on the class; the volatile field makes the constructed instance
     * visible to other threads.
     */
    public static OpTrackHelper getInstance() {
        if (instance == null) {
            synchronized (OpTrackHelper.class) {
                if (instance == null) {
                    instance = new OpTrackHelper();
                }
            }
        }
        return instance;
    }

    public void reportGameInfo(String formattedStage) {
        if (opTrackProvider != null) {
            opTrackProvider.reportGameInfo(formattedStage);
        }
    }
    /**
     * Revenue and uuid are passed through unchanged.
     */
    public void reportAdmobPurchase(double revenue,String uuid) {
        if (opTrackProvider != null) {
            opTrackProvider.reportAdmobPurchase(revenue,uuid);
        }
    }
    public void reportMaxPurchase(double revenue,String uuid) {
            if (opTrackProvider != null) {
                opTrackProvider.reportMaxPurchase(revenue,uuid);
        }
    }




}
