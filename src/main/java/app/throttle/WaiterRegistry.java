/*
 * Keeps a list of PendingTask entries, each pairing an executor, a DelayScheduler.DelayedTask
 * wrapping the caller's runnable, and a WaitCondition. updateState stores the latest RateState and
 * pushes its start and base times into every registered condition. schedule builds new entries
 * seeded from that stored state. A condition's delay starts at Long.MAX_VALUE, so the time check
 * fails until setDelaySeconds lowers it (unless base minus start reaches that maximum). Once
 * runAfterSeconds succeeds, the condition is forced ready and later calls also pass.
 */
package app.throttle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 等待注册表：管理带延迟条件的任务，当状态变化或达到延迟后执行任务
 */
public class WaiterRegistry {

    /** 时间检查器：判断延迟条件是否满足 */
    public static class TimeChecker {
        /**
         * 检查是否满足延迟条件
         * @param startMs 开始毫秒
         * @param baseMs 基准毫秒
         * @param delayMs 总延迟毫秒
         * @return true=已满足，false=未满足
         */
        public boolean isElapsed(long startMs, long baseMs, long delayMs) {
            // Example: start 1000, base 6000, delay 5000 gives 5000 >= 5000, so true; a delay of
            // 5001 gives false.
            return baseMs - startMs >= delayMs;
        }
    }

    /** 等待条件：维护时间状态与延迟判断逻辑 */
    public static class WaitCondition {
        @NonNull public final String tag; //任务标记
        @NonNull private final TimeChecker timeChecker;//延迟时间验证器，判断 baseMs-startMs 是否达到 delayMs
        private boolean forcedReady; // 强制满足条件（无论时间是否到达）
        private long startMs; // 基准开始时间（更新为最新状态的时间）
        private long baseMs;//  基准当前时间（用于判断是否超过 startMs + delayMs）
        private long delayMs; // 目标延迟时间

        /** 从状态同步时间 */
        void syncFrom(@NonNull RateState state) {
            // 用最新状态的时间更新基准时间
            startMs = state.getStartMillis();
            // Only the two times change; delayMs and forcedReady keep their values, so a forced
            // condition stays satisfied after later state updates.
            baseMs = state.getBaseMillis();
        }

        /** 设置延迟 */
        void setDelay(long delay, @NonNull TimeUnit unit) {
            // TimeUnit conversion, e.g. 30 seconds becomes 30000; it caps at Long.MAX_VALUE
            // instead of overflowing.
            delayMs = unit.toMillis(delay);
        }

        /** 检查是否满足条件（强制或时间到达） */
        boolean isSatisfied() {
            // forcedReady is checked first, so once it is set the stored times no longer matter.
            if (forcedReady) {
                return true;
            }

            return timeChecker.isElapsed(startMs, baseMs, delayMs);
        }

        /** 强制标记为可执行 */
        void forceReady() {
            // Nothing in this class clears the flag again.
            forcedReady = true;
        }

        WaitCondition(@Nullable RateState state, @NonNull String tag) {
            // Uses a fresh default TimeChecker.
            this(state, new TimeChecker(), tag);
        }

        public WaitCondition(@Nullable RateState state,
                             @NonNull TimeChecker timeChecker,
                             @NonNull String tag) {
            this.timeChecker = timeChecker;
            this.forcedReady = false;

            // 初始化时间（从状态获取，无状态则为 0）
            this.startMs = state == null ? 0 : state.getStartMillis();
            // With a null state both times are 0, so the gap is 0 and only a delay of 0 or less is
            // met.
            this.baseMs = state == null ? 0 : state.getBaseMillis();

            // 初始延迟为最大值（避免初始立即执行）
            this.delayMs = Long.MAX_VALUE;
            this.tag = tag;
        }
    }

    /** 待执行任务：包装延迟执行逻辑 */
    public static class PendingTask {
        @NonNull private final ICommonExecutor executor;//任务执行器
        @NonNull private final DelayScheduler.DelayedTask runner;
        @NonNull private WaitCondition condition;

        /** 状态变化时更新条件 */
        public void onStateChanged(@NonNull RateState state) {
            condition.syncFrom(state);
        }

        /** 设置延迟时间（秒） */
        public void setDelaySeconds(long delaySeconds) {
            this.condition.setDelay(delaySeconds, TimeUnit.SECONDS);
        }

        /**
         * 满足条件时执行任务
         * @return true=已执行，false=未满足条件
         */
        public boolean runAfterSeconds(int seconds) {
            // If the condition holds, the runner is handed over with the seconds converted to
            // milliseconds (3 becomes 3000), and the condition is then forced ready. Every later
            // call therefore also returns true and hands the runner over again. Once it has fired,
            // DelayedTask runs the callback at once on the executor instead of waiting.
            boolean satisfied = condition.isSatisfied();
            if (satisfied) {
                // DelayScheduler counts this delay from its last markStart rather than from this
                // call, so the actual wait can be shorter or zero.
                runner.executeAfterDelay(TimeUnit.SECONDS.toMillis(seconds), executor);
                condition.forceReady();
            }

            return satisfied;
        }

        /**
         * Private, so entries are created only through createWaiter and always land in the list.
         */
        private PendingTask(@NonNull ICommonExecutor executor,
                            @NonNull DelayScheduler.DelayedTask runner,
                            @NonNull WaitCondition condition) {
            this.runner = runner;
            this.condition = condition;
            this.executor = executor;
        }
    }

    /**
     * Guarded by this object's monitor: schedule and createWaiter are synchronized, and
     * updateState takes the lock.
     */
    @NonNull private final List<PendingTask> waiters = new ArrayList<>(); // 注册的任务列表
    @Nullable private RateState state;// 当前有效状态（用于初始化新任务）

    /** 更新状态并同步到所有任务 */
    public void updateState(@NonNull RateState state) {
        List<PendingTask> current;
        synchronized (this) {
            this.state = state;
            // The state is stored under the same lock as the copy. A task scheduled after the lock
            // is released reads the new state at construction, and every task already in the list
            // is in the copy.
            current = new ArrayList<>(waiters); // 拷贝列表，避免遍历时修改
        }

        for (PendingTask item : current) {
            // Called outside the lock, so a slow update does not block schedule.
            item.onStateChanged(state); // 同步状态到每个任务
        }
    }

    /**
     * 提交带延迟的任务
     * @return 任务引用（用于设置延迟）
     */
    public synchronized PendingTask schedule(
            @NonNull Runnable runnable,//待执行的任务
            @NonNull ICommonExecutor executor,//任务执行器
            @NonNull String tag) {
        // 用延迟任务包装 runnable，并以当前状态创建等待条件
        DelayScheduler.DelayedTask delayedTask = new DelayScheduler.DelayedTask(runnable);
        // If no updateState has happened yet, state is null and the condition starts with zero
        // times.
        WaitCondition condition = new WaitCondition(state, tag);
        return createWaiter(executor, delayedTask, condition);
    }

    /** 创建等待任务 */
    @VisibleForTesting
    synchronized PendingTask createWaiter(@NonNull ICommonExecutor executor,
                                          @NonNull DelayScheduler.DelayedTask runner,
                                          @NonNull WaitCondition condition) {
        PendingTask task = new PendingTask(executor, runner, condition);//创建任务
        // Adding the task to the list lets later updateState calls reach it.
        waiters.add(task);//任务添加到任务列表
        return task;
    }
}
