package com.common.tasker;

/**
 * Engine settings: debug mode logs each task as it runs or is skipped.
 */
public class TaskerSettings {

    static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
