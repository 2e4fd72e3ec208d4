// Stand-in for the project's Volley fork: settings of a new RequestQueue (see toolbox.Volley).
package com.android.volley;

public class RequestQueueConfig {
    private int threadPoolSize = 4;

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    int getThreadPoolSize() {
        return threadPoolSize;
    }
}
