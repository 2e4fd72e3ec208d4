package com.common.common.workmanager.monitor;

/**
 * One finished pool task, reported as JSON: nm its name, st when it ended (ms after monitoring
 * began), rt how long it ran (ms).
 */
public class ThreadInfoBean {
    public String nm;
    public long st;
    public long rt;

    public ThreadInfoBean(String nm, long st, long rt) {
        this.nm = nm;
        this.st = st;
        this.rt = rt;
    }
}
