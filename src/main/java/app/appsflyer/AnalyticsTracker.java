/*
 * Holds one lazily created tracker instance and offers static event-logging entry points that take
 * an event name with string, int or long values. getInstance uses double-checked locking on the
 * class. The instance field is volatile, so a thread that skips the lock still sees a fully built
 * object. init sets the static initialized flag and returns the shared instance; it does not read
 * its arguments.
 */
package app.appsflyer;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.concurrent.ExecutorService;

public class AnalyticsTracker {

    private static boolean initialized;
    private static volatile AnalyticsTracker instance;


    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    public static void logEventInt(String eventName, int value) {
    }

    public static void logEventWithStringAndInt(String eventName, String p1, int p2) {
    }

    public static void logEvent(String eventName, String p1) {
    }

    public static AnalyticsTracker init(Context context, RequestQueue requestQueue, ExecutorService async) {
        instance = getInstance();
        initialized = true;
        return instance;
    }

    public static void logEventLong(String eventName, long value) {
    }

    public static void logEventName(String eventName) {

    }

    public static void logEventFull(String eventName, String p1, int p2, long p3) {
    }

    public void attach(Context context) {
    }

    public void release() {
    }
}
