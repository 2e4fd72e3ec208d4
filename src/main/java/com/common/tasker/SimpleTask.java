package com.common.tasker;

/**
 * A plain task with no condition or wait, run on the main thread.
 */
public abstract class SimpleTask extends Task {
}
