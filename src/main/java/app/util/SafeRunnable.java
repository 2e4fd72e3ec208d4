package app.util;

import android.util.Log;

/**
 * A Runnable whose work may throw: run() logs what runSafely throws instead of ending the thread.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable e) {
            Log.e("SafeRunnable", "task failed", e);
        }
    }

    public abstract void runSafely() throws Throwable;
}
