package com.common.tasker;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task run off the main thread, on one background thread that all background tasks share, so
 * they run one at a time.
 */
public abstract class BackgroundTask extends Task {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "tasker-background");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    void dispatch(Handler mainHandler, Runnable body) {
        EXECUTOR.execute(body);
    }
}
