/*
 * Keeps one fixed-size thread pool for the whole process, built lazily on the first get() and
 * returned by every later call; tasks beyond the thread count wait in an unbounded queue.
 */
package io.bidmachine;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
class D_2 extends ThreadPoolExecutor {

    private volatile static D_2 instance;

    @VisibleForTesting
    D_2(int corePoolSize) {
        // Core and maximum sizes are equal, so the pool neither grows nor shrinks and the zero
        // keep-alive has no effect.
        super(corePoolSize, corePoolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static D_2 get() {
        if (instance == null) {
            synchronized (D_2.class) {
                if (instance == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    // For example, 4 available processors give 8 threads.
                    int corePoolSize = cpuCount * 2;
                    instance = new D_2(corePoolSize);
                }
            }
        }
        return instance;
    }
}
