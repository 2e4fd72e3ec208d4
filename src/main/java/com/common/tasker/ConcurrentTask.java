package com.common.tasker;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task run off the main thread in parallel with the other tasks that are ready at the same time.
 */
public abstract class ConcurrentTask extends Task {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "tasker-concurrent");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    void dispatch(Handler mainHandler, Runnable body) {
        EXECUTOR.execute(body);
    }
}
