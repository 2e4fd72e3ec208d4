/*
 * Holds a main-thread Handler and a small shared background executor, both built once when the
 * class loads.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPool {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static final ThreadPoolExecutor EXECUTOR;

    /**
     * 在类加载时，创建线程池
     */
    static {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        RejectedTaskHandler rejectedTaskHandler = new RejectedTaskHandler();
        LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(5);
        // One core thread, at most two threads and a queue of five: with two busy threads and five
        // tasks waiting, any further task is dropped by the handler.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
                blockingQueue, namedThreadFactory, rejectedTaskHandler);
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }
}
