package com.common.tasker;

/**
 * Told when a project starts, when each of its tasks finishes, and when the project finishes.
 */
public interface ProjectExecuteListener {
    void onProjectStart();

    void onProjectFinish();

    void onTaskFinish(String taskName);
}
