/*
 * Creates threads named "ConcurrencyUtil#" plus a counter that starts at 1, giving
 * ConcurrencyUtil#1, ConcurrencyUtil#2 and so on.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * getAndIncrement keeps the numbers unique even when several threads are created at the same
     * time.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ConcurrencyUtil#" + Integer.toString(this.threadCount.getAndIncrement()));
    }
}
