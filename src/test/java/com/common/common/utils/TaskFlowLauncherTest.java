package com.common.common.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowLauncherTest {

    private static List<String> dispatcherLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-TaskerDispatcher")) {
            if (item.type == Log.DEBUG && item.msg.contains("【START】")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void theStartGraphRunsToItsEndAndSkipsTheSplashStepsWithoutASplash() {
        Logger.showLog = true;
        try {
            TaskFlowLauncher.startStartTasks(RuntimeEnvironment.getApplication());
            ShadowLooper.idleMainLooper();
        } finally {
            Logger.showLog = false;
        }

        List<String> log = dispatcherLog();
        assertEquals("【Project】【START】Project is start.", log.get(0));
        assertEquals("【Project】【START】Task *** DO_CONFIG *** is finish.", log.get(1));
        assertEquals("【Project】【START】Project is finished.", log.get(log.size() - 1));
    }
}
