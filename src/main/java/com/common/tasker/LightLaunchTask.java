package com.common.tasker;

/**
 * A short start step (it only hands work on), run on the main thread.
 */
public abstract class LightLaunchTask extends LaunchTask {
}
