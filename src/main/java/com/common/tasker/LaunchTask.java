package com.common.tasker;

/**
 * A step of the app's start, run on the main thread.
 */
public abstract class LaunchTask extends Task {
}
