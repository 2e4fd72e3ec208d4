/*
 * Lazy singleton that looks up a MetaProvider once through ProviderRouter and forwards init and
 * revenue-logging calls to it, doing nothing when no provider was found.
 */
package app.ads.stats;

import com.common.route.ads.meta.MetaProvider;

import app.router.ProviderRouter;

/**
 * 三方广告上报助手类
 */
public class MetaHelper {

    private static MetaProvider metaProvider;

    private static volatile MetaHelper instance;

    /**
     * The static provider is resolved only here, so it is set on the first getInstance call.
     */
    private MetaHelper() {
        metaProvider = ProviderRouter.getInstance().getProvider(MetaProvider.class);
    }

    public static MetaHelper getInstance() {
        if (instance == null) {
            synchronized (MetaHelper.class) {
                if (instance == null) {
                    instance = new MetaHelper();
                }
            }
        }
        return instance;
    }

    public void initMeta() {
        if (metaProvider != null) {
            metaProvider.meteInit();
        }
    }

    public void logEvent(double revenue) {
        if (metaProvider != null) {
            metaProvider.logEvent(revenue);
        }
    }
}
