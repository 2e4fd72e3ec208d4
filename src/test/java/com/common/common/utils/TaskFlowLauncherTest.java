/*
 * Runs the app's start task graph through TaskFlowLauncher.startStartTasks on the Robolectric
 * application and checks, from the captured log, which steps reported a finish. dispatcherLog
 * keeps only the dispatcher tag's debug lines that carry the START project marker. Logger.showLog
 * is on only while the graph starts and is reset in finally, so the flag does not carry over to
 * later tests.
 */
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowLauncherTest {

    /**
     * Collects, in logged order, the debug messages of the START project from the dispatcher tag.
     */
    private static List<String> dispatcherLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-TaskerDispatcher")) {
            // Lines of other levels or other projects are dropped, so the list holds only the
            // start line, each finish line and the end line.
            if (item.type == Log.DEBUG && item.msg.startsWith("【Project】【START】")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void theStartGraphRunsToItsEndAndSkipsTheSplashStepsWithoutASplash() {
        // The dispatcher's debug lines that the assertion reads are written only while this flag
        // is on.
        Logger.showLog = true;
        try {
            TaskFlowLauncher.startStartTasks(RuntimeEnvironment.getApplication());
            // Runs whatever the graph posted to the main looper before the log is read.
            ShadowLooper.idleMainLooper();
        } finally {
            Logger.showLog = false;
        }

        // Only DO_CONFIG runs: the layout, privacy, confirm page, splash helper and enter-game steps
        // need the splash screen, are skipped and report no finish.
        assertEquals(Arrays.asList("【Project】【START】Project is start.",
                "【Project】【START】Task *** DO_CONFIG *** is finish.",
                "【Project】【START】Project is finished."), dispatcherLog());
    }
}
