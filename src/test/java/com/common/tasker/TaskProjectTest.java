/*
 * Tests the task engine under a plain Application: a TaskProject built with its builder and run by
 * TaskManager, and an XML graph loaded and run by TaskerManager. Step records its name, or its
 * skip, in the static LOG. canRun and hold choose whether a Step runs and whether it holds its
 * successors. Recorder collects the project listener and monitor callbacks, and runUntil pumps the
 * main looper until a condition holds. LOG is shared by all tests, so each test clears it first.
 */
package com.common.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The engine alone: a plain Application, not the app's own start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskProjectTest {

    /**
     * Synchronized because SlowBackgroundStep adds to it from a background thread.
     */
    static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    public static class Step extends Task {
        /**
         * When false the engine skips run() and calls notifyNotRunConditionMakeEffect instead.
         */
        boolean canRun = true;
        /**
         * When true the task's successors wait until notifyWaitFinish is called.
         */
        boolean hold;

        @Override
        public void run() {
            LOG.add(mName);
        }

        @Override
        protected boolean getCanRunCondition() {
            return canRun;
        }

        @Override
        protected void notifyNotRunConditionMakeEffect() {
            // Logs the skip, so the test can tell the skip hook ran and run() did not.
            LOG.add("skipped " + mName);
        }

        @Override
        protected boolean waitForNotifyFinish() {
            return hold;
        }
    }

    public static class SlowBackgroundStep extends BackgroundTask {
        @Override
        public void run() {
            try {
                // The 50 ms delay keeps A running while the main-thread task B runs, so the two
                // can finish in either order.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Records whether the task ran on the main looper's thread.
            LOG.add(mName + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
        }
    }

    private static <T extends Task> T named(T task, String name) {
        task.setName(name);
        return task;
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s; a timeout does not fail here, and the caller's
     * assertions do.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the condition became true.
        ShadowLooper.idleMainLooper();
    }

    private static final class Recorder implements ProjectExecuteListener, MonitorRecordCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        Map<String, Long> record;
        /**
         * Stays -1 until the monitor reports the project's total time.
         */
        long total = -1;

        @Override
        public void onProjectStart() {
            events.add("start");
        }

        @Override
        public void onProjectFinish() {
            events.add("finish");
        }

        @Override
        public void onTaskFinish(String taskName) {
            events.add(taskName);
        }

        @Override
        public void onGetTaskExecuteRecord(Map<String, Long> taskRecord) {
            record = taskRecord;
        }

        @Override
        public void onGetProjectExecuteTime(long costTime) {
            total = costTime;
        }
    }

    /**
     * Names the project "TEST", attaches one Recorder as both listener and monitor, and starts it
     * through the TaskManager singleton.
     */
    private static Recorder start(TaskProject.TaskProjectBuilder builder) {
        Recorder recorder = new Recorder();
        builder.setProjectName("TEST").setOnProjectExecuteListener(recorder).setOnGetMonitorRecordCallback(recorder);
        TaskManager manager = TaskManager.getInstance(null);
        manager.addProject(builder.create(), 1);
        manager.start();
        return recorder;
    }

    @Test
    public void aWaitingTaskHoldsItsSuccessorsUntilNotified() throws Exception {
        LOG.clear();
        Step waiting = named(new Step(), "waiting");
        waiting.hold = true;
        Step next = named(new Step(), "next");
        Recorder recorder = start(new TaskProject.TaskProjectBuilder().add(waiting).add(next).after(waiting));

        // A single idle runs the waiting task, but next stays held and the project does not
        // finish.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("waiting"), LOG);
        assertFalse(recorder.events.contains("finish"));

        // Releases the hold, letting next run and the project finish.
        waiting.notifyWaitFinish();
        runUntil(() -> recorder.events.contains("finish"));
        assertEquals(Arrays.asList("waiting", "next"), LOG);
    }

    @Test
    public void aFalseRunConditionSkipsTheTaskButNotItsSuccessorsAndTheProjectReportsItsTimes() throws Exception {
        LOG.clear();
        Step skipped = named(new Step(), "skipped");
        skipped.canRun = false;
        Step next = named(new Step(), "next");
        Recorder recorder = start(new TaskProject.TaskProjectBuilder().add(skipped).add(next).after(skipped));

        runUntil(() -> recorder.events.contains("finish"));
        assertEquals(Arrays.asList("skipped skipped", "next"), LOG);
        // The skipped task reports no finish, so only next appears between start and finish.
        assertEquals(Arrays.asList("start", "next", "finish"), recorder.events);
        // Only tasks that ran get a time in the record, so the skipped one is absent.
        assertEquals(Collections.singleton("next"), recorder.record.keySet());
        assertTrue(recorder.total >= 0);
    }

    @Test
    public void anXmlGraphRunsItsTasksInTheOrderItsAfterAttributesGive() throws Exception {
        LOG.clear();
        // C lists both A and B in its after attribute, so it runs only once both are done; A runs
        // in the background.
        String xml = "<project name=\"X\">"
                + "<task name=\"B\" class=\"com.common.tasker.TaskProjectTest$Step\"/>"
                + "<task name=\"A\" class=\"com.common.tasker.TaskProjectTest$SlowBackgroundStep\"/>"
                + "<task name=\"C\" class=\"com.common.tasker.TaskProjectTest$Step\" after=\"A, B\"/>"
                + "</project>";
        final List<String> finished = Collections.synchronizedList(new ArrayList<>());
        final long[] total = {-1};
        TaskerManager manager = TaskerManager.getInstance(null);
        manager.load(new ByteArrayInputStream(xml.getBytes()), new TaskerListener() {
            @Override
            public void onProjectStart() {
            }

            @Override
            public void onTaskFinished(String taskName) {
                finished.add(taskName);
            }

            @Override
            public void onProjectFinished() {
                finished.add("finish");
            }
        }, new TaskerMonitor() {
            @Override
            public void onTasksCostTime(Map<String, Long> tasksCostTime) {
            }

            @Override
            public void onTotalCostTime(long costTime) {
                total[0] = costTime;
            }
        });
        // An empty stream with no listener or monitor is loaded as well, and start must still run
        // graph X to its end.
        manager.load(new ByteArrayInputStream(new byte[0]), null, null);
        manager.start();

        runUntil(() -> finished.contains("finish"));
        // The first two LOG entries are compared as a set because B and A may finish in either
        // order.
        assertEquals(new HashSet<>(Arrays.asList("B", "A off main")), new HashSet<>(LOG.subList(0, 2)));
        assertEquals(Arrays.asList("C"), LOG.subList(2, LOG.size()));
        // The first two finish reports are A and B, then C, then the project's finish.
        assertEquals(Arrays.asList("C", "finish"), finished.subList(2, finished.size()));
        assertNotEquals(-1, total[0]);
    }
}
