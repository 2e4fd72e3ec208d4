/*
 * Static helpers around BidMachine's LogSafeRunnable: one hands a runnable to a BidMachine
 * utility, the other logs a throwable as a warning.
 */
package app.bidmachine;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.utils.LogSafeRunnable;

public final class RunnableUtils {

    @CallSuper
    public static void execute(LogSafeRunnable logSafeRunnable) {
        io.bidmachine.utils.xGx_2.xGx(logSafeRunnable);
    }

    @CallSuper
    public static void logError(LogSafeRunnable logSafeRunnable, @NonNull Throwable e) throws Throwable {
        Logger.w(e);
    }
}
