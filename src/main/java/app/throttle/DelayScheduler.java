package app.throttle;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.core.api.executors.ICommonExecutor;
import com.yandex.metrica.coreutils.services.UtilityServiceLocator;

import java.util.concurrent.TimeUnit;

/**
 * 延迟调度器：处理延迟任务（等待指定时间后执行）
 */
public class DelayScheduler {

    /**
     * 延迟任务：封装需要延迟执行的任务
     */
    public static class DelayedTask {
        @NonNull private final DelayScheduler scheduler;// 调度器实例
        @NonNull private final WaitListener callback;   // 延迟结束后的回调
        private boolean fired = false;// 任务是否已触发
        // 构造器：使用服务定位器提供的调度器
        public DelayedTask(@NonNull Runnable runnable) {
            // The scheduler comes from the service locator, so every default-built task shares its
            // markStart time.
            this(runnable, UtilityServiceLocator.Bj().xGx());
        }

        // 供测试注入调度器的构造器
        @VisibleForTesting
        DelayedTask(@NonNull final Runnable runnable,
                    @NonNull DelayScheduler scheduler) {
            this.callback = new WaitListener() {
                @Override
                public void onWaitFinished() {
                    // fired is set before the runnable runs, so later executeAfterDelay calls skip
                    // the wait.
                    fired = true;
                    runnable.run();
                }
            };
            this.scheduler = scheduler;
        }

        // 非阻塞延迟：通过 scheduler 在延迟后将回调交给执行器执行。
        public void executeAfterDelay(long delayMs, @NonNull final ICommonExecutor unboundedExecutor) {
            if (!fired) {// 如果任务未执行，则添加延迟
                scheduler.scheduleAfterDelay(delayMs, unboundedExecutor, callback);
            } else {// 如果任务已执行，直接提交回调到执行器
                // Once fired, each further call runs the runnable again on the executor with no
                // delay.
                unboundedExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onWaitFinished();
                    }
                });
            }
        }
    }

    /**
     * 等待完成回调监听器
     * 用于在延迟任务完成后执行回调
     */
    public interface WaitListener {
        void onWaitFinished();
    }


    public static final long defaultDelayMs = TimeUnit.SECONDS.toMillis(10); // 10秒
    private long lastMarkMs; // 记录上次标记的时间
    @NonNull private final DefaultClock clock; // 系统时钟

    // 构造方法
    public DelayScheduler() {
        this(new DefaultClock()); // 使用默认时钟初始化
    }

    // 构造方法，供测试注入时钟
    @VisibleForTesting
    DelayScheduler(@NonNull DefaultClock clock) {
        this.clock = clock; // 保存传入的时钟
    }


    // 开始标记时间，用于后续计算延迟
    public void markStart() {
        // This uses monotonic time since boot, so a change to the system clock does not shift later computed delays.
        lastMarkMs = SystemClock.elapsedRealtime(); //使用开机以来的单调时间作为标记时间
    }

    // 安排延迟任务，延迟指定时间后执行回调
    public void scheduleAfterDelay(long delayMs, @NonNull ICommonExecutor executor, @NonNull final WaitListener listener) {
        long now = SystemClock.elapsedRealtime(); // 获取开机以来的单调时间
        // The delay counts from the last mark. For example, a mark at 1000, now 4000 and a delay
        // of 10000 give 7000; an elapsed delay gives 0. Without markStart, lastMarkMs is 0, and
        // any delay shorter than the time since boot becomes 0.
        long realDelay = Math.max(delayMs - (now - lastMarkMs), 0); // 计算实际延迟时间，考虑标记时间
        executor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onWaitFinished(); // 当延迟完成时，执行回调
            }
        }, realDelay); // 设置延迟时间
    }
}
