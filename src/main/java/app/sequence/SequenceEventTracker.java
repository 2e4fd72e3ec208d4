/*
 * Offers one process-wide instance, created lazily with double-checked locking, plus static
 * logging entry points that need no setup before they are called. init sets a ready flag and
 * returns that same shared instance.
 */
package app.sequence;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.concurrent.ExecutorService;

// No-op statistics stub: every logging method is intentionally empty.
public class SequenceEventTracker {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SequenceEventTracker instance;
    private static boolean ready;

    private SequenceEventTracker() {
    }

    public static SequenceEventTracker getInstance() {
        if (instance == null) {
            synchronized (SequenceEventTracker.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new SequenceEventTracker();
                }
            }
        }
        return instance;
    }

    public static void logMessage(String msg) {
    }

    public static void logPair(String n, String v) {
    }

    public static void logCount(String n, int v) {
    }

    public static void logDuration(String n, long v) {
    }

    public static void logRequest(String url, String prefix, int code, long v) {
    }

    public static void logEvent(String act, String cat, int value) {
    }

    public static void logEvent(String act, String cat) {
        // The two-argument form forwards with a value of 0.
        logEvent(act, cat, 0);
    }

    public static SequenceEventTracker init(Context context, RequestQueue requestQueue, ExecutorService executor) {
        // Repeated init calls return the same instance each time.
        instance = getInstance();
        ready = true;
        return instance;
    }

    public void attach(Context context) {
    }

    public void release() {
    }
}
