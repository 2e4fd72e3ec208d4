package preload;

import com.common.common.utils.Logger;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;

/**
 * Loads, on the io pool, the classes of the screens that come next at launch, so that their first
 * use does not wait for class loading: PRIMARY the start screen's, SECONDARY the game screen's.
 * AppLaunchTask asks for PRIMARY first.
 */
public class Preloader {

    public static final int PRIMARY = 0;
    public static final int SECONDARY = 1;

    private static final String[][] CLASSES = {
            {"com.common.common.act.WelcomeAct", "com.common.common.act.WelcomeActHelper"},
            {"com.common.game.MainGameAct", "com.common.game.GameActHelper"},
    };

    public static void preload(final int level) {
        WorkManager.executeOnIo(new NamedRunnable("preload_" + level) {
            @Override
            protected void execute() {
                for (String name : CLASSES[level]) {
                    try {
                        Class.forName(name, false, Preloader.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        Logger.LogD("Preloader", "no class " + name);
                    }
                }
            }
        });
    }
}
