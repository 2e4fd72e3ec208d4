package com.common.tasker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts task projects: start() starts every project added since the last start. Projects run
 * side by side; each keeps its own order.
 */
public class TaskManager {

    private static TaskManager instance;

    private final List<TaskProject> added = new ArrayList<>();

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * @param process the process the project is for (1: the main one, the only process that
     *                starts projects in this app)
     */
    public synchronized void addProject(TaskProject project, int process) {
        added.add(project);
    }

    public void start() {
        List<TaskProject> toStart;
        synchronized (this) {
            toStart = new ArrayList<>(added);
            added.clear();
        }
        for (TaskProject project : toStart) {
            project.start();
        }
    }
}
