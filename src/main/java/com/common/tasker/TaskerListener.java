package com.common.tasker;

/**
 * Told when a project loaded by {@link TaskerManager} starts, when each task finishes, and when
 * it finishes.
 */
public interface TaskerListener {
    void onProjectStart();

    void onTaskFinished(String taskName);

    void onProjectFinished();
}
