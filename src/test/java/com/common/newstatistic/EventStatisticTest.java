package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.newstatistic.utils.RemoteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain application (UserApp's start would set this process-wide component up first), in a sandbox of
// its own (its package instrumented), so no other test class has used the component before.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.common.newstatistic")
public class EventStatisticTest {

    /**
     * Events go out in packages of at most the package size, with the global properties; a
     * package the server refuses stays queued, in order, and goes out with the next send.
     */
    @Test
    public void packagesAreLimitedAndRefusedOnesAreResent() throws Exception {
        List<JSONObject> taken = new ArrayList<>();
        Semaphore sends = new Semaphore(0);
        boolean[] refuse = {true};
        EventStatistic statistic = EventStatistic.getInstance();
        statistic.setPackageSizeProvider(() -> 2);
        statistic.init(RuntimeEnvironment.getApplication(), () -> {
            try {
                return new JSONObject().put("_app_key", "k1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, (host, json, ver3Dot8, socketFactory, bizId) -> {
            try {
                if (refuse[0]) {
                    throw new RemoteService.ServiceUnavailableException("down");
                }
                taken.add(new JSONObject(json));
                return "{code:0}";
            } finally {
                sends.release();
            }
        });

        for (int i = 0; i < 3; i++) {
            statistic.addEvent("e" + i, new JSONObject().put("n", i));
        }
        statistic.flushPending();
        assertTrue(sends.tryAcquire(1, 5, TimeUnit.SECONDS));
        assertEquals(0, taken.size());

        refuse[0] = false;
        statistic.flushEvents();
        assertTrue(sends.tryAcquire(2, 5, TimeUnit.SECONDS));

        assertEquals(2, taken.size());
        JSONArray first = taken.get(0).getJSONArray("events");
        assertEquals(2, first.length());
        assertEquals("e0", first.getJSONObject(0).getString("_event"));
        assertEquals(1, first.getJSONObject(1).getJSONObject("_props").getInt("n"));
        assertEquals("k1", taken.get(0).getString("_app_key"));
        assertEquals("e2", taken.get(1).getJSONArray("events").getJSONObject(0).getString("_event"));
    }
}
