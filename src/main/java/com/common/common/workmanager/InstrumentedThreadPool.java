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
	private long taskStartTime = 0L; // Time a task starts
	private String currentTaskName = null;

	public InstrumentedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
								  TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
								  RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	List<ThreadInfoBean> getThreadInfoList() {
		return threadInfoList;
	}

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

		if (0 != taskStartTime) {
			synchronized (threadInfoList) {
				long t1 = System.currentTimeMillis() - WorkManagerConfig.startTime;
				long t2 = System.currentTimeMillis() - taskStartTime;
				ThreadInfoBean threadInfoBean = new ThreadInfoBean(currentTaskName, t1, t2);
				if (null != threadInfoList) {
					threadInfoList.add(threadInfoBean);
				}
			}
		}
		taskStartTime = 0L;
		currentTaskName = null;
	}
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		if (!WorkManagerConfig.enabled) {
			return;
		}
		if (null == threadInfoList) {
			threadInfoList = new ArrayList<>();
		}
		taskStartTime = System.currentTimeMillis();
		if (r instanceof NamedRunnable) {
			currentTaskName = ((NamedRunnable) r).name;
		} else {
			currentTaskName = r.toString();
		}
	}

	public void resetThreadInfo() {
		if (null != threadInfoList) {
			synchronized (threadInfoList) {
				if (null != threadInfoList) {
					threadInfoList.clear();
					threadInfoList = null;
					taskStartTime = 0L;
					currentTaskName = null;
				}
			}

		}
	}
}
