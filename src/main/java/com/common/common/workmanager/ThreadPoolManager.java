/*
 * Lazily creates an elastic IO pool and a bounded CPU pool behind a process-wide singleton. Tasks
 * reach them through executeOnIo and executeOnCpu. Overflow from the CPU pool is forwarded to the
 * IO pool, and overflow from the IO pool runs on the submitting thread. reportThreadInfo merges
 * the timing lists of both pools into JSON with summary fields for WorkManagerConfig.report.
 */
package com.common.common.workmanager;

import androidx.annotation.NonNull;

import com.common.common.workmanager.monitor.ThreadInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import workmonitor.WorkManagerConfig;

class ThreadPoolManager {
	private static volatile ThreadPoolManager instance;
	private InstrumentedThreadPool ioPool;
	private InstrumentedThreadPool cpuPool;
	static ThreadPoolManager getInstance() {
		if (null == instance) {
			// Double-checked creation guarded by the volatile field, with the lock taken on
			// WorkManager.class.
			synchronized (WorkManager.class) {
				if (null == instance) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	@NonNull
	private HashMap<String, Object> buildThreadInfo(String threadInfo,
			List<ThreadInfoBean> threadInfoBeans) {
		HashMap<String, Object> objectHashMap = new HashMap<>();
		objectHashMap.put("thread_info", threadInfo);
		// 设置最大执行时长
		if (!threadInfoBeans.isEmpty()) {
			// On ties the first entry is kept, because only a strictly greater rt replaces it.
			long max_rt = threadInfoBeans.get(0).rt;
			String max_rt_name = threadInfoBeans.get(0).nm;
			for (ThreadInfoBean info:threadInfoBeans) {
				if (info.rt > max_rt) {
					max_rt = info.rt;
					max_rt_name = info.nm;
				}
			}
			objectHashMap.put("max_runnable_time", max_rt);
			objectHashMap.put("max_runnable_name", max_rt_name);
		}

		// Sums completed and currently active tasks over each pool that exists; for example, 10
		// completed and 2 active on IO plus 5 and 1 on CPU give 18.
		long count = 0;
		if (null != ioPool) {
			count = count + ioPool.getCompletedTaskCount()
					+ ioPool.getActiveCount();
		}
		if (null != cpuPool) {
			count = count + cpuPool.getCompletedTaskCount()
					+ cpuPool.getActiveCount();
		}
		objectHashMap.put("count", (int)count);
		return objectHashMap;
	}

	synchronized InstrumentedThreadPool getIoPool() {
		if (ioPool == null) {
			// With no core threads and a SynchronousQueue, each task needs either an idle thread
			// or a new one, up to 400 threads; idle threads exit after 30 ms.
			ioPool = new InstrumentedThreadPool(0, 400, 30, TimeUnit.MILLISECONDS,
					new SynchronousQueue<Runnable>(),
					new NamedThreadFactory(),
					new RejectedExecutionHandler() {
						@Override
						public void rejectedExecution(java.lang.Runnable runnable,
								ThreadPoolExecutor poolExecutor) {
							if (!poolExecutor.isShutdown()) {
								poolExecutor.getQueue().poll();// 移除队列最前面的任务
								// Once 400 threads are busy, the rejected task runs synchronously
								// on the submitting thread and blocks the caller until it
								// finishes.
								runnable.run();
								// log
								if (runnable instanceof NamedRunnable) {
									WorkManagerConfig.log("rejectedExecution----name:" + ((NamedRunnable)runnable).name);
								}
							}
						}
					});
		}
		return ioPool;
	}

	synchronized void executeOnIo(@NonNull NamedRunnable runnable) {
		getIoPool().execute(runnable);
	}

	public void clearThreadInfo() {
		if (null != ioPool) {
			ioPool.resetThreadInfo();
		}
		if (null != cpuPool) {
			cpuPool.resetThreadInfo();
		}
	}

	synchronized void executeOnCpu(@NonNull NamedRunnable runnable) {
		getCpuPool().execute(runnable);
	}

	synchronized InstrumentedThreadPool getCpuPool() {
		if (null == cpuPool) {
			int cpuCount = Runtime.getRuntime().availableProcessors();
			// Threads grow past the processor count only once the 20-slot queue is full. With 8
			// processors and no task finishing, tasks 1 to 8 start threads, tasks 9 to 28 wait in
			// the queue, tasks 29 to 84 add threads up to 64, and later tasks are rejected.
			cpuPool = new InstrumentedThreadPool(
					cpuCount, 64, 30,
					TimeUnit.SECONDS, new ArrayBlockingQueue<>(20),
					new NamedThreadFactory(),
					new RejectedExecutionHandler() {
						@Override
						public void rejectedExecution(java.lang.Runnable runnable,
								ThreadPoolExecutor poolExecutor) {
							if (!poolExecutor.isShutdown()) {
								// overflow goes to the IO pool, created on demand
								getIoPool().execute(runnable);
							}
						}
					});
		}
		return cpuPool;
	}

	public void reportThreadInfo() {
		try {
			List<ThreadInfoBean> threadInfoBeans = new ArrayList<>();
			if (null != ioPool && ioPool.getThreadInfoList() != null) {
				threadInfoBeans.addAll(ioPool.getThreadInfoList());
			}

			if (null != cpuPool && cpuPool.getThreadInfoList() != null) {
				threadInfoBeans.addAll(cpuPool.getThreadInfoList());
			}

			Gson gson = new Gson();
			String threadInfo = gson.toJson(threadInfoBeans);
			WorkManagerConfig.report(buildThreadInfo(threadInfo, threadInfoBeans));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
