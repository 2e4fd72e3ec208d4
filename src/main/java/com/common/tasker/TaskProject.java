/*
 * Runs one dependency graph of Task objects. The builder stores edges on the tasks themselves, as
 * successor lists and predecessorCount. start() reloads each task's pendingPredecessors and hands
 * the ready ones to their own dispatch(). Every finished or skipped task calls onTaskDone, which
 * decrements its successors' counters under the project lock and dispatches those reaching zero. A
 * countdown of unfinished tasks calls finishProject at zero, so the project ends only once every
 * task has finished or been skipped.
 */
package com.common.tasker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of tasks and the order between them. On start, every task without predecessors is
 * dispatched; each finished or skipped task releases the successors whose predecessors are all
 * done. When the last task is done, the listener and the monitor callback are told.
 */
public class TaskProject {

    private final String projectName;
    private final List<Task> tasks;
    private final ProjectExecuteListener executeListener;
    private final MonitorRecordCallback monitorCallback;

    /**
     * Task name to milliseconds, in the order tasks first finished; skipped tasks are absent, and
     * a repeated name keeps one entry.
     */
    private final Map<String, Long> record = new LinkedHashMap<>();
    private Handler mainHandler;
    /**
     * Tasks not yet finished or skipped; set in start() and counted down in onTaskDone.
     */
    private int remaining;
    private long startTime;

    private TaskProject(TaskProjectBuilder builder) {
        projectName = builder.projectName;
        // Copied so later add() calls on the builder don't change this project; the edges still
        // live on the Task objects.
        tasks = new ArrayList<>(builder.tasks);
        executeListener = builder.executeListener;
        monitorCallback = builder.monitorCallback;
    }

    void start() {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            mainHandler = new Handler(Looper.getMainLooper());
            startTime = System.currentTimeMillis();
            remaining = tasks.size();
            for (Task task : tasks) {
                // Reset from the fixed count so each start begins with full counters, not what an
                // earlier run left behind.
                task.pendingPredecessors = task.predecessorCount;
                if (task.predecessorCount == 0) {
                    ready.add(task);
                }
            }
        }
        if (TaskerSettings.debugMode) {
            Log.d(Task.TAG, "project " + projectName + " starts " + tasks.size() + " tasks");
        }
        if (executeListener != null) {
            executeListener.onProjectStart();
        }
        // With no tasks, onTaskDone never runs, so the project ends here, right after
        // onProjectStart.
        if (tasks.isEmpty()) {
            finishProject();
        }
        // Dispatched after onProjectStart, so the listener hears the start before any task can
        // finish.
        dispatchAll(ready);
    }

    /**
     * A task finished (cost in ms) or was skipped (cost -1).
     */
    void onTaskDone(Task task, long cost) {
        // Told before the count goes down, so every task's call comes before the project's end.
        if (cost >= 0 && executeListener != null) {
            executeListener.onTaskFinish(task.getName());
        }
        List<Task> ready = new ArrayList<>();
        boolean last;
        synchronized (this) {
            // Skipped tasks (-1) stay out of the record, but still release successors and count
            // toward the end.
            if (cost >= 0) {
                record.put(task.getName(), cost);
            }
            for (Task successor : task.successors) {
                // Example: C added after A and after B has predecessorCount 2; A done leaves 1, B
                // done leaves 0, and C is dispatched.
                if (--successor.pendingPredecessors == 0) {
                    ready.add(successor);
                }
            }
            last = --remaining == 0;
        }
        // Dispatched outside the lock, so the project lock is never held while a task is handed
        // over.
        dispatchAll(ready);
        if (last) {
            finishProject();
        }
    }

    private void dispatchAll(List<Task> ready) {
        for (final Task task : ready) {
            task.dispatch(mainHandler, () -> task.execute(TaskProject.this));
        }
    }

    private void finishProject() {
        Map<String, Long> copy;
        synchronized (this) {
            copy = Collections.unmodifiableMap(new LinkedHashMap<>(record));
        }
        if (TaskerSettings.debugMode) {
            Log.d(Task.TAG, "project " + projectName + " finished");
        }
        if (monitorCallback != null) {
            monitorCallback.onGetTaskExecuteRecord(copy);
            // Wall time from start() to the last task done, waits included.
            monitorCallback.onGetProjectExecuteTime(System.currentTimeMillis() - startTime);
        }
        if (executeListener != null) {
            executeListener.onProjectFinish();
        }
    }

    /**
     * Builds a project: {@code add(task)} adds a task, and {@code after(other)} makes the task
     * added last start only after {@code other} is done.
     */
    public static class TaskProjectBuilder {
        private final List<Task> tasks = new ArrayList<>();
        private Task lastAdded;
        private String projectName;
        private ProjectExecuteListener executeListener;
        private MonitorRecordCallback monitorCallback;

        public TaskProjectBuilder add(Task task) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            lastAdded = task;
            return this;
        }

        /**
         * add() must come first, because the edge goes to lastAdded. A predecessor not yet in the
         * list is added here, so naming it in after() is enough to include it.
         */
        public TaskProjectBuilder after(Task predecessor) {
            if (!tasks.contains(predecessor)) {
                tasks.add(predecessor);
            }
            predecessor.successors.add(lastAdded);
            lastAdded.predecessorCount++;
            return this;
        }

        public TaskProjectBuilder setProjectName(String name) {
            projectName = name;
            return this;
        }

        public TaskProjectBuilder setOnProjectExecuteListener(ProjectExecuteListener listener) {
            executeListener = listener;
            return this;
        }

        public TaskProjectBuilder setOnGetMonitorRecordCallback(MonitorRecordCallback callback) {
            monitorCallback = callback;
            return this;
        }

        public TaskProject create() {
            return new TaskProject(this);
        }
    }
}
