package com.common.tasker;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a {@link TaskProject}. It starts once every task it was added {@code after()} has
 * finished, and runs on the main thread unless its kind says otherwise (see
 * {@link BackgroundTask}, {@link ConcurrentTask}). A task whose run condition is false is skipped,
 * and its successors go on. A task whose {@link #waitForNotifyFinish()} is true after run() holds
 * its successors until {@link #notifyWaitFinish()} is called.
 */
public abstract class Task {

    static final String TAG = "Tasker";

    protected String mName;

    /** Tasks that start after this one; set by the project builder. */
    final List<Task> successors = new ArrayList<>();
    int predecessorCount;
    int pendingPredecessors;

    private TaskProject project;
    private boolean started;
    private boolean finished;
    private long startTime;

    public void setName(String name) {
        mName = name;
    }

    String getName() {
        return mName;
    }

    public abstract void run();

    /**
     * False skips the task; its successors go on.
     */
    protected boolean getCanRunCondition() {
        return true;
    }

    /**
     * Called instead of run() when the run condition is false.
     */
    protected void notifyNotRunConditionMakeEffect() {
    }

    /**
     * Asked after run(): true keeps the task open until notifyWaitFinish().
     */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /**
     * Ends a waiting task, which lets its successors start. It may come from any thread, and also
     * from inside run(); only the first call counts.
     */
    public void notifyWaitFinish() {
        finish();
    }

    /**
     * Hands the task to the thread it runs on: the main thread here.
     */
    void dispatch(Handler mainHandler, Runnable body) {
        mainHandler.post(body);
    }

    void execute(TaskProject owner) {
        project = owner;
        if (!getCanRunCondition()) {
            if (TaskerSettings.debugMode) {
                Log.d(TAG, "skip " + mName);
            }
            notifyNotRunConditionMakeEffect();
            owner.onTaskDone(this, -1);
            return;
        }
        synchronized (this) {
            started = true;
            startTime = System.currentTimeMillis();
        }
        if (TaskerSettings.debugMode) {
            Log.d(TAG, "run " + mName + " on " + Thread.currentThread().getName());
        }
        run();
        if (!waitForNotifyFinish()) {
            finish();
        }
    }

    private void finish() {
        long cost;
        synchronized (this) {
            if (!started || finished) {
                return;
            }
            finished = true;
            cost = System.currentTimeMillis() - startTime;
        }
        project.onTaskDone(this, cost);
    }
}
