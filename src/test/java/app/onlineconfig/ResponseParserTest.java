/*
 * Feeds remote-config answers to ResponseParser and checks what ConfigStore and EventFilter end up
 * with, including a fresh store that reads back the stored state. Parsing may block on OSS
 * downloads from the loopback server, so it runs on a worker thread while the test thread idles
 * the main looper. setUp first stops the app's own scheduled sync, so the test's writes are not
 * mixed with it.
 */
package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.appsflyer.EventFilter;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The remote-config answer: parameters and OSS files applied and stored, "same" keeping them, bad
 * answers refused, and everything read back by a new store (the next launch).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    /**
     * A single worker thread, so the jobs run one at a time in order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Application app;

    @Before
    public void setUp() throws Exception {
        LoopbackServer.start();
        app = RuntimeEnvironment.getApplication();
        // The app's sync (ONLINE_CONFIG_INIT, one per process) writes the same files: once the launch
        // tasks have run it is stopped, and a sync in flight finishes first.
        ShadowLooper.idleMainLooper();
        // Reflection reaches ConfigManager's syncer and then its syncTask. Null means no sync is
        // scheduled, so there is nothing to stop or wait for.
        TaskScheduler scheduler = (TaskScheduler) field(field(ConfigManager.getInstance(), "syncer"), "syncTask");
        if (scheduler != null) {
            scheduler.stop();
            // Polls the syncing flag every 10 ms on the worker, while run idles the main looper so
            // that a sync in flight can finish.
            run(() -> {
                while ((boolean) field(scheduler, "syncing")) {
                    Thread.sleep(10);
                }
                return null;
            });
        }
    }

    /**
     * Looks only in the object's own class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
        LoopbackServer.stop();
        // Clears the filter config that the answers applied, so later tests start with no filtered
        // events.
        EventFilter.getInstance().setConfig(null);
    }

    /** Runs on a worker thread (downloads block) while the main looper delivers the replies. */
    private <T> T run(Callable<T> job) throws Exception {
        Future<T> result = worker.submit(job);
        // Up to 2000 rounds of 10 ms, about 20 s. get with a zero timeout then returns the result,
        // wraps the job's exception in ExecutionException, or throws TimeoutException if the job
        // is still running.
        for (int i = 0; i < 2000 && !result.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void answersAreAppliedStoredAndReadBack() throws Exception {
        // The answer names this path under nds_event_filter and lists that key in ossUrlParam, so
        // the stored value becomes the file's contents.
        StatisticEndpoints.putOssFile("/f/filter.txt", "app_run,video_play");
        ConfigStore store = new ConfigStore();
        store.init();
        ConfigLoadReporter reporter = new ConfigLoadReporter();
        ResponseParser parser = new ResponseParser(new RemoteConfigClient(app, store, reporter), store, reporter);

        SyncResult first = run(() -> parser.parseResponse(app, "{\"code\":\"0000\",\"unixTimeStamp\":1000,"
                + "\"zoneTime\":\"+08:00\",\"resultHashCode\":\"h1\",\"ossUrlParam\":[\"nds_event_filter\"],"
                + "\"paramValueMap\":{\"a\":\"1\",\"nds_event_filter\":\"/f/filter.txt\"},"
                + "\"abValueMap\":{\"a\":{\"exp\":\"e1\"}}}"));
        assertTrue(first.success);
        assertFalse(first.applied);
        assertEquals("1", store.get("a"));
        assertEquals("app_run,video_play", store.get("nds_event_filter"));
        assertTrue(EventFilter.getInstance().isEventFiltered("video_play"));
        assertEquals("h1", store.getExtraParams());
        // Event names come from the abValueMap keys: a here, and b after the "same" answer, which
        // is what the next launch reads.
        assertEquals(Collections.singletonList("a"), store.getEventNames());
        store.onSyncSuccess();

        SyncResult same = run(() -> parser.parseResponse(app,
                "{\"code\":\"0000\",\"paramValueMap\":{\"resultCache\":\"same\"},\"abValueMap\":{\"b\":\"x\"}}"));
        assertTrue(same.success);
        assertTrue(same.applied);
        assertEquals("1", store.get("a"));
        // A code other than 0000 and text that is not JSON both fail.
        assertFalse(parser.parseResponse(app, "{\"code\":\"1001\"}").success);
        assertFalse(parser.parseResponse(app, "not json").success);
        store.finishEvent("a", true);

        // A new ConfigStore stands for the next launch and reads back what the first one stored.
        ConfigStore nextLaunch = new ConfigStore();
        nextLaunch.init();
        assertTrue(nextLaunch.isReady());
        assertEquals("1", nextLaunch.get("a"));
        assertEquals("app_run,video_play", nextLaunch.get("nds_event_filter"));
        assertEquals("h1", nextLaunch.resultHash());
        assertEquals(Collections.singletonList("b"), nextLaunch.getEventNames());
        assertNull(nextLaunch.get("missing"));
    }

    @Test
    public void failedOssDownloadKeepsThePreviousParameters() throws Exception {
        ConfigStore store = new ConfigStore();
        store.init();
        ConfigLoadReporter reporter = new ConfigLoadReporter();
        ResponseParser parser = new ResponseParser(new RemoteConfigClient(app, store, reporter), store, reporter);
        run(() -> parser.parseResponse(app, "{\"code\":\"0000\",\"resultHashCode\":\"h1\",\"paramValueMap\":{\"a\":\"1\"}}"));

        // /f/missing.txt is never served, so the download fails. The whole answer is then refused:
        // a stays 1 and the hash stays h1 instead of a partial apply of a=2.
        SyncResult failed = run(() -> parser.parseResponse(app, "{\"code\":\"0000\",\"resultHashCode\":\"h2\","
                + "\"ossUrlParam\":[\"big\"],\"paramValueMap\":{\"a\":\"2\",\"big\":\"/f/missing.txt\"}}"));

        assertFalse(failed.success);
        assertEquals("1", store.get("a"));
        assertEquals("h1", store.resultHash());
    }
}
