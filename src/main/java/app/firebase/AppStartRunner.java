package app.firebase;

import android.content.Context;

import com.common.newstatistic.EventStatistic;

/**
 * Starts the statistics client's run at app start: its timed sending of queued events. Starting
 * it again does nothing.
 */
public class AppStartRunner {
    private static final AppStartRunner INSTANCE = new AppStartRunner();

    public static AppStartRunner instance() {
        return INSTANCE;
    }

    public void startRun(Context context) {
        EventStatistic.getInstance().start(context);
    }
}
