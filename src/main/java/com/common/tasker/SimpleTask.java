package com.common.tasker;

/**
 * A plain task with no condition or wait, run off the main thread (its one user, GaidInitTask, makes a blocking
 * call that must not run there).
 */
public abstract class SimpleTask extends BackgroundTask {
}
