/*
 * Rejection policy that drops the rejected task silently, with no exception, no logging and no
 * retry.
 */
package app.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 拒绝策略：直接丢弃，不进行任何处理
 */
public final class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    }
}
