package startup;

import com.common.common.utils.TimeRecorder;

/**
 * Marks that the start screen is up: records the "start_act" time that the launch statistics read
 * (StatisticInitTask reports app_open -> start_act). AppStartTask calls it when the start screen
 * first has focus.
 */
public class AppStarter {

    public static void start() {
        TimeRecorder.getInstance().record("start_act", System.currentTimeMillis());
    }
}
