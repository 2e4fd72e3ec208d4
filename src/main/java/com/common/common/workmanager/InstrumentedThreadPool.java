/*
 * A thread pool that, while monitoring is enabled, times each task and records its name and
 * timings in a list shared by all its workers. beforeExecute stores the start time and name in
 * thread locals of the worker. afterExecute turns them into a ThreadInfoBean, and resetThreadInfo
 * drops the list until the next monitored task creates it again. Additions to the list and resets
 * hold threadInfoLock.
 */
package com.common.common.workmanager;

import com.common.common.workmanager.monitor.ThreadInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import workmonitor.WorkManagerConfig;

public class InstrumentedThreadPool extends ThreadPoolExecutor {
	private ArrayList<ThreadInfoBean> threadInfoList;
	private final Object threadInfoLock = new Object();
	private final ThreadLocal<Long> taskStartTimes = new ThreadLocal<>(); // Time a task starts, per worker thread
	private final ThreadLocal<String> taskNames = new ThreadLocal<>();

	public InstrumentedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
								  TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
								  RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	/**
	 * Returns the live list rather than a copy, or null before the first monitored task and after
	 * a reset.
	 */
	List<ThreadInfoBean> getThreadInfoList() {
		return threadInfoList;
	}

	/**
	 * With this override, calling shutdown() leaves the pool running and accepting tasks.
	 */
	@Override
	@Deprecated
	public void shutdown() {
	}

	@Override
	@Deprecated
	protected void terminated() {
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if (!WorkManagerConfig.enabled) {
			return;
		}

		Long startTime = taskStartTimes.get();
		if (null != startTime && 0 != startTime) {
			synchronized (threadInfoLock) {
				// t1 is the time since WorkManagerConfig.startTime and t2 is the task's own
				// duration, both in milliseconds.
				long t1 = System.currentTimeMillis() - WorkManagerConfig.startTime;
				long t2 = System.currentTimeMillis() - startTime;
				ThreadInfoBean threadInfoBean = new ThreadInfoBean(taskNames.get(), t1, t2);
				if (null != threadInfoList) {
					threadInfoList.add(threadInfoBean);
				}
			}
		}
		// Cleared so that the next task on this reused worker thread starts without the old start
		// time or name.
		taskStartTimes.remove();
		taskNames.remove();
	}
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		if (!WorkManagerConfig.enabled) {
			return;
		}
		synchronized (threadInfoLock) {
			if (null == threadInfoList) {
				threadInfoList = new ArrayList<>();
			}
		}
		taskStartTimes.set(System.currentTimeMillis());
		if (r instanceof NamedRunnable) {
			taskNames.set(((NamedRunnable) r).name);
		} else {
			taskNames.set(r.toString());
		}
	}

	public void resetThreadInfo() {
		if (null != threadInfoList) {
			synchronized (threadInfoLock) {
				if (null != threadInfoList) {
					threadInfoList.clear();
					threadInfoList = null;
				}
			}

		}
	}
}
