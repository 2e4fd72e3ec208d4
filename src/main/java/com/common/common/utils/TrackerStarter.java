package com.common.common.utils;

import com.common.common.UserApp;

/**
 * @ClassNmae TrackerStarter
 * @Description 启动计时: marks the start of the app (UserApp.APP_LAUNCH in TimeRecorder), from which the
 * launch duration of the first scene and the ANR monitor measure.
 */
public class TrackerStarter {

    private TrackerStarter() {
    }

    public static void startTrack() {
        TimeRecorder.getInstance().record(UserApp.APP_LAUNCH, System.currentTimeMillis());
    }
}
