/*
 * Wraps each event from any thread with its name, time and properties and puts it on a locked
 * queue, which a single daemon thread drains. start schedules send repeatedly, with each run
 * scheduling the next. The three flush methods post an extra send to the same thread, so sends
 * never overlap. init must supply the remote service before anything is sent; until then, events
 * only accumulate.
 */
package com.common.newstatistic;

import android.content.Context;
import android.util.Log;

import com.common.newstatistic.utils.RemoteService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event client. Events wait in a queue and go to the server in packages of at most the package
 * size: every send interval once started, at once on sendEvents / flushEvents / flushPending.
 * A package carries the global properties, the config time and its events; a package the server
 * does not take goes back to the head of the queue and is sent with the next one.
 */
public class EventStatistic {
    private static final String TAG = "NDStatistic-Event";
    private static final EventStatistic instance = new EventStatistic();

    public interface IntervalProvider {
        int getInterval();
    }

    public interface ConfigTimeProvider {
        long getConfigTime();
    }

    public interface PackageSizeProvider {
        int getMaxSize();
    }

    public interface GlobalPropsProvider {
        JSONObject getGlobalProps();
    }

    private final ArrayDeque<JSONObject> queue = new ArrayDeque<>();
    /**
     * One thread for both the timer and the flushes keeps sends in order, which the re-queueing in
     * send relies on; as a daemon thread, it does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "NDStatistic");
        thread.setDaemon(true);
        return thread;
    });
    private IntervalProvider intervalProvider;
    private ConfigTimeProvider configTimeProvider;
    private PackageSizeProvider packageSizeProvider;
    private GlobalPropsProvider globalPropsProvider;
    private RemoteService remoteService;
    private Context context;
    private boolean started;

    public static EventStatistic getInstance() {
        return instance;
    }

    public void setIntervalProvider(IntervalProvider provider) {
        this.intervalProvider = provider;
    }

    public void setConfigTimeProvider(ConfigTimeProvider provider) {
        this.configTimeProvider = provider;
    }

    public void setPackageSizeProvider(PackageSizeProvider provider) {
        this.packageSizeProvider = provider;
    }

    public void init(Context context, GlobalPropsProvider globalProps, RemoteService service) {
        this.context = context;
        this.globalPropsProvider = globalProps;
        this.remoteService = service;
    }

    /**
     * Starts the timed sending; a second call does nothing.
     */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        scheduleNext();
    }

    private void scheduleNext() {
        // The interval is read anew each round: 30 seconds without a provider, otherwise at least
        // one second, so a provider returning 200 gives 1000 ms.
        int interval = intervalProvider == null ? 30 * 1000 : Math.max(intervalProvider.getInterval(), 1000);
        executor.schedule(() -> {
            send();
            // Because the next run is scheduled after send returns, the delay counts from the end
            // of the previous send.
            scheduleNext();
        }, interval, TimeUnit.MILLISECONDS);
    }

    /** Queues the event and sends it with the next package. */
    public void onEvent(String eventName, JSONObject properties) {
        enqueue(eventName, properties);
    }

    /** Queues an event whose properties are already in the client's format. */
    public void onEventJson(String eventName, JSONObject properties) {
        enqueue(eventName, properties);
    }

    /** Queues the event; it waits for the timer or a flush. */
    public void addEvent(String eventName, JSONObject properties) {
        enqueue(eventName, properties);
    }

    private void enqueue(String eventName, JSONObject properties) {
        // The time is taken when the event is queued, not when it is sent; null properties become
        // an empty object.
        JSONObject event = new JSONObject();
        try {
            event.put("_event", eventName);
            event.put("_time", System.currentTimeMillis());
            event.put("_props", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            Log.e(TAG, "event " + eventName + " dropped", e);
            return;
        }
        // The queue is locked because callers on any thread add to it while the executor thread
        // polls it.
        synchronized (queue) {
            queue.add(event);
        }
    }

    public void sendEvents() {
        executor.execute(this::send);
    }

    public void flushEvents() {
        executor.execute(this::send);
    }

    public void flushPending() {
        executor.execute(this::send);
    }

    private void send() {
        // Without a remote service, nothing leaves the queue.
        if (remoteService == null) {
            return;
        }
        while (true) {
            List<JSONObject> batch = new ArrayList<>();
            // The size limit is read for every package: 30 events by default, and at least one
            // otherwise. With 70 events queued and a limit of 30, the loop sends 30, 30 and 10,
            // then stops on the empty batch.
            int max = packageSizeProvider == null ? 30 : Math.max(packageSizeProvider.getMaxSize(), 1);
            synchronized (queue) {
                while (!queue.isEmpty() && batch.size() < max) {
                    batch.add(queue.poll());
                }
            }
            if (batch.isEmpty()) {
                return;
            }
            try {
                // A thrown exception is the only sign that the package was not taken; the
                // registration flag from NDConfig is read again for every package.
                remoteService.sendRequest(null, buildPackage(batch).toString(),
                        NDConfig.getInstance(context).isRegisterEventEnabled(), null, "event");
            } catch (Exception e) {
                Log.d(TAG, "package of " + batch.size() + " events not taken, kept for the next send: " + e);
                synchronized (queue) {
                    // Pushing the events back from the last one restores their order: for a, b, c,
                    // the queue starts with a, b, c again, ahead of any events queued meanwhile.
                    for (int i = batch.size() - 1; i >= 0; i--) {
                        queue.addFirst(batch.get(i));
                    }
                }
                // Stopping after a failure avoids retrying in a tight loop; the events wait for
                // the next timer run or flush.
                return;
            }
        }
    }

    private JSONObject buildPackage(List<JSONObject> batch) throws JSONException {
        JSONObject pkg = new JSONObject();
        JSONObject global = globalPropsProvider == null ? null : globalPropsProvider.getGlobalProps();
        if (global != null) {
            Iterator<String> keys = global.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                pkg.put(key, global.get(key));
            }
        }
        if (configTimeProvider != null) {
            // Written after the global properties, so _cfg_time and events replace any global key
            // with the same name.
            pkg.put("_cfg_time", configTimeProvider.getConfigTime());
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : batch) {
            events.put(event);
        }
        pkg.put("events", events);
        return pkg;
    }
}
