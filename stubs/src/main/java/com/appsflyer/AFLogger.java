// Stand-in for the AppsFlyer SDK's logger levels (the SDK cannot run on this host).
package com.appsflyer;

public final class AFLogger {
    private AFLogger() {
    }

    public enum LogLevel {
        NONE, VERBOSE
    }
}
