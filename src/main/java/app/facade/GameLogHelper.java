/*
 * Forwards game log path registration and feedback-completion notices to a GameLogCollectProvider
 * from ServiceLocator, and does nothing when none is available.
 */
package app.facade;

import com.common.route.log.GameLogCollectProvider;

import locator.ServiceLocator;

public class GameLogHelper {
    private static GameLogCollectProvider provider;

    /**
     * Caches only a non-null lookup, so a missing provider is asked for again on the next call.
     */
    private static GameLogCollectProvider getProvider() {
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(GameLogCollectProvider.class);
        }
        return provider;
    }

    public static void gameLogPath(String id, String account) {
        GameLogCollectProvider provider = getProvider();
        if (provider != null) {
            provider.gameLogPathStatic(id, account);
        }
    }

    public static void feedbackOverCallback(String path) {
        GameLogCollectProvider provider = getProvider();
        if (provider != null) {
            provider.feedbackOverCallback(path);
        }
    }

}
