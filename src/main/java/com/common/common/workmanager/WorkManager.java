/*
 * A static entry point over the ThreadPoolManager singleton for submitting named tasks, switching
 * monitoring on and off and reporting it, and creating a named single-thread scheduler.
 */
package com.common.common.workmanager;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import workmonitor.MonitorCallback;
import workmonitor.WorkManagerConfig;

public class WorkManager {

	public static ScheduledExecutorService newSingleThreadScheduler(String name) {
		// The scheduler's thread takes the given name unchanged; a null or empty name gives
		// numbered names "cmwm-0", "cmwm-1" and so on.
		return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name));
	}

	/**
	 * 提交任务到CPU密集型线程池
	 */
	public static void executeOnCpu(@NonNull NamedRunnable runnable) {
		ThreadPoolManager.getInstance().executeOnCpu(runnable);
	}

	/**
	 * 提交任务到IO密集型线程池
	 */
	public static void executeOnIo(@NonNull NamedRunnable runnable) {
		ThreadPoolManager.getInstance().executeOnIo(runnable);
	}

	/**
	 * 上报线程信息
	 */
	public static void reportThreadInfoIfEnabled() {
		if (WorkManagerConfig.enabled) {
			ThreadPoolManager.getInstance().reportThreadInfo();
		}
	}

	/**
	 * 禁用监控
	 */
	public static void disableMonitor() {
		// The flag is switched off first, so afterExecute stops recording before the lists are
		// dropped.
		WorkManagerConfig.enabled = false;
		ThreadPoolManager.getInstance().clearThreadInfo();
	}

	/**
	 * 启用监控
	 * @param sampled 采样
	 * @param reportData 上报回调
	 */
	public static void enableMonitor(boolean sampled, String appKey, MonitorCallback reportData) {
		WorkManagerConfig.setupMonitor(sampled, appKey, reportData);
	}

	/**
	 * 获取IO密集型线程池
	 */
	public static InstrumentedThreadPool getIoPool() {
		return ThreadPoolManager.getInstance().getIoPool();
	}
}
