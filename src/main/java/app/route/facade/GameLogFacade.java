/*
 * Passes game-log feedback and upload events to a GameLogCollectProvider, which obtainProvider
 * caches in a static field after the first non-null Router lookup. Each method does nothing when
 * no provider is found.
 */
package app.route.facade;

import com.common.route.log.GameLogCollectProvider;
import com.fendarel.Router;

public class GameLogFacade {

    /**
     * Stays null until a lookup succeeds; a null result is not stored, so the next call retries.
     */
    private static GameLogCollectProvider gameLogProvider;



    public static void feedbackOverCallback(String msg) {
        GameLogCollectProvider provider = obtainProvider();
        if (provider != null) {
            provider.feedbackOverCallback(msg);
        }
    }

    public static void gameLogPathStatic(String msg0, String path) {
        GameLogCollectProvider provider = obtainProvider();
        if (provider != null) {
            provider.gameLogPathStatic(msg0, path);
        }
    }

    public static void gameLogUploadSusCallback() {
        GameLogCollectProvider provider = obtainProvider();
        if (provider != null) {
            provider.gameLogUploadSusCallback();
        }
    }

    /**
     * There is no locking, so concurrent first calls may each query Router before the field is
     * set.
     */
    private static GameLogCollectProvider obtainProvider() {
        if (gameLogProvider == null) {
            gameLogProvider = Router.getInstance().getSingleProvider(GameLogCollectProvider.class);
        }
        return gameLogProvider;
    }
}
