package com.common.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassNmae TimeRecorder
 * @Description 事件时间点记录: the time an event happened (e.g. "app_open", "start_act", "app_background"), and
 * the time since it or between two of them. Reads give null while an event has not been recorded.
 */
public class TimeRecorder {
    private static TimeRecorder instance;
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    private TimeRecorder() {
    }

    public static synchronized TimeRecorder getInstance() {
        if (instance == null) {
            instance = new TimeRecorder();
        }
        return instance;
    }

    /** Records that event happened at timeMs (System.currentTimeMillis()). */
    public void record(String event, long timeMs) {
        times.put(event, timeMs);
    }

    /** Milliseconds from event until now. */
    public Long getElapsedTime(String event) {
        Long time = times.get(event);
        return time == null ? null : System.currentTimeMillis() - time;
    }

    /** Milliseconds from the event from to the event to. */
    public Long getTimeDiffBetweenEvent(String from, String to) {
        Long start = times.get(from);
        Long end = times.get(to);
        return start == null || end == null ? null : end - start;
    }
}
