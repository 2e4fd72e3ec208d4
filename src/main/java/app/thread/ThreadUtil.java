/*
 * Holds a handler for the main looper, a UTF-8 charset constant and a check for whether the
 * calling thread is the main looper's thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

public final class ThreadUtil {

    private static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * UTF-8 charset.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
