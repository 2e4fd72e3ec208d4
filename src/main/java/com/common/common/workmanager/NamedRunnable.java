/*
 * A task that renames the running thread to "cmwm-" plus its name and then calls the subclass's
 * execute.
 */
package com.common.common.workmanager;

import androidx.annotation.NonNull;

/**
 * 带名称的任务
 */
public abstract class NamedRunnable implements Runnable {

	public static final String THREAD_PREFIX = "cmwm-";

	public final String name;

	public NamedRunnable(@NonNull String name) {
		this.name = THREAD_PREFIX + name;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName(name);
		execute();
	}

	protected abstract void execute();
}
