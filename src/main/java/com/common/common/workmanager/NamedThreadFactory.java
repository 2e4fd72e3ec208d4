package com.common.common.workmanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.ToastUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import workmonitor.WorkManagerConfig;

class NamedThreadFactory implements ThreadFactory {

	// Tracker for unique thread names
	private AtomicInteger threadCounter;

	// The user-defined name
	private String threadName;

	/**
	 * The uncaught-exception handler - prints the exception and, in debug
	 * mode, also shows it on the main thread.
	 */
	private Thread.UncaughtExceptionHandler uncaughtHandler = (thread, ex) ->
		         handleUncaught(thread, ex);

	private static void reportTestException(Throwable ex) {
		ToastUtils.getInstance().showShortToastForApp(
				"线程异常(仅测试包出现)：" + ex.getMessage());
	}

	private static void handleUncaught(Thread thread, Throwable ex) {
		if (WorkManagerConfig.debugMode) {
			new Handler(Looper.getMainLooper()).post(
					() -> reportTestException(ex));
		}
		ex.printStackTrace();
	}

	/**
	 * Instantiate the factory - an empty prefix switches to numbered thread names
	 */
	public NamedThreadFactory(final String prefix) {
		// if the name is empty then force a numeric name
		if (TextUtils.isEmpty(prefix)) {
			threadCounter = new AtomicInteger(0);
		}
		threadName = prefix;
	}

	public NamedThreadFactory() {
		this(null);
	}

	/**
	 * Implement the newThread() method for the factory
	 */
	@Override
	public Thread newThread(@NonNull Runnable runnable) {
		// if the thread name is empty then create a new numeric name
		String name = threadName;
		if (threadCounter != null) {
			name = "cmwm-" + threadCounter.getAndIncrement();
		}

		// ok, now create the thread for the runnable using the required
		// name
		Thread t = new Thread(null, runnable, name, 0);

		// set the exception handler
		t.setUncaughtExceptionHandler(uncaughtHandler);

		return t;
	}
}
