package com.common.tasker;

/**
 * A task run on the main thread, for steps that touch the screen (dialogs, views).
 */
public abstract class BaseTask extends Task {
}
