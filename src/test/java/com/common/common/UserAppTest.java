package com.common.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.TimeRecorder;

import loopback.LoopbackServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {

    // Before the application is created, so the launch tasks' requests stay on this machine.
    @BeforeClass
    public static void startServer() throws Exception {
        LoopbackServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoopbackServer.stop();
    }

    @Test
    public void appStartRunsTheLaunchTasks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);

        shadowOf(Looper.getMainLooper()).idle();
        // Recorded by APP_LAUNCH_INIT, a task of the launch project.
        assertNotNull(TimeRecorder.getInstance().getElapsedTime("app_open"));
    }
}
