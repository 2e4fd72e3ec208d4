package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.common.sdk.GameHelper;
import com.wedobest.dl.AppStart;

import java.util.List;

import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogCaptureProviderImpTest {
    private static final String PATH = "/DpLogServ/seftTest/uploadLog";

    @Before
    public void startServer() throws Exception {
        LoopbackServer.start();
    }

    @After
    public void stopServer() {
        LoopbackServer.stop();
    }

    /** In a debug build with the online self-check switch on, the game's event reaches the log server with its params. */
    @Test
    public void reportReachesTheLogServer() throws Exception {
        StatisticEndpoints.putParam("dl_self_check_switch", "true", null);
        AppStart app = new AppStart(null);
        UserAppHelper.setDebugMode(true);
        AppStart.until(() -> "true".equals(BaseActivityHelper.getOnlineConfigParams("dl_self_check_switch")) ? true : null, 10_000);
        GameHelper.onNewEvent("level_up", "{\"level\":2}");

        List<LoopbackServer.Call> calls = awaitCalls(1, 5000);
        app.stop();
        JSONObject sent = new JSONObject(calls.get(0).body);
        assertEquals("event", sent.getString("event"));
        assertEquals("level_up", new JSONObject(sent.getString("event_params")).getString("eventId"));
    }

    /** A failing log server gets the report five times in all, then no more. */
    @Test
    public void failingLogServerIsTriedFiveTimes() throws Exception {
        LoopbackServer.failWith(PATH, 500);

        new LogCaptureProviderImp().sendPostRequest("self_check", "", 1);

        awaitCalls(5, 5000);
        // a sixth send would follow the fifth failure at once
        assertEquals(5, awaitCalls(6, 500).size());
    }

    /** Waits up to ms for count calls, handing replies to the main looper meanwhile. */
    private static List<LoopbackServer.Call> awaitCalls(int count, int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20 && LoopbackServer.calls(PATH).size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return LoopbackServer.calls(PATH);
    }
}
