package app.bidmachine.safe;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.utils.LogSafeRunnable;

/**
 * Static helpers for {@link LogSafeRunnable}.
 */
public final class SafeRunnableLogger {

    /**
     * Hands the provided LogSafeRunnable to the SDK's run helper.
     */
    @CallSuper
    public static void runSafely(LogSafeRunnable runnable) {
        // Passes the runnable on to n_2.n unchanged. This method adds no handling of its own.
        io.bidmachine.utils.n_2.n(runnable);
    }

    /**
     * Logs the provided throwable as a warning.
     */
    @CallSuper
    public static void logThrowable(LogSafeRunnable runnable, @NonNull Throwable throwable) throws Throwable {
        // Only the throwable is logged. The runnable argument is not read here.
        Logger.w(throwable);
    }
}
