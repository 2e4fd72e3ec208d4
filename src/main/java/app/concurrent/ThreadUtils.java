/*
 * Provides a shared background executor and a Handler bound to the main looper, both created once
 * when the class loads.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtils {
    public static final ThreadPoolExecutor executor;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        DiscardRejectionHandler discardRejectionHandler = new DiscardRejectionHandler();
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(5);
        // The first task starts one thread and up to 5 more wait in the queue. A second thread
        // starts only when the queue is full, and beyond 2 running plus 5 queued tasks the discard
        // handler drops new ones.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, linkedBlockingQueue, namedThreadFactory, discardRejectionHandler);
        // The core thread may time out too, so after 30 idle seconds the pool can shrink to no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }
}
