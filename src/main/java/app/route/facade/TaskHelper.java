/*
 * Triggers the TaskProvider's launch, resume and game steps, looking up the provider from the
 * Router on each call and doing nothing without one.
 */
package app.route.facade;

import com.common.route.task.TaskProvider;
import com.fendarel.Router;

/**
 * 任务帮助类
 */
public class TaskHelper {

    /**
     * Each step is a separate entry point; this class imposes no order among them, so callers
     * decide when each one runs.
     */
    public static void executeLaunch() {
        TaskProvider taskProvider = Router.getInstance().getSingleProvider(TaskProvider.class);
        if (taskProvider != null) {
            taskProvider.executeLaunch();
        }
    }

    public static void executeResume() {
        TaskProvider taskProvider = Router.getInstance().getSingleProvider(TaskProvider.class);
        if (taskProvider != null) {
            taskProvider.executeResume();
        }
    }

    public static void executeGame() {
        TaskProvider taskProvider = Router.getInstance().getSingleProvider(TaskProvider.class);
        if (taskProvider != null) {
            taskProvider.executeGame();
        }
    }
}
