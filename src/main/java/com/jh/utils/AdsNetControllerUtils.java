/*
 * Holds back network-dependent tasks on low-memory devices while the network is not validated,
 * retrying them after a delay. addTimeTask runs a task's callback at once when requests are
 * allowed. Otherwise it records the task name in taskQueue and schedules a check on the main
 * looper. When the delay ends and the name is still queued, the name is removed and addTimeTask
 * runs again, so the check repeats each delay until requests are allowed. Task names are the
 * dedupe key: a second call with a queued name is ignored.
 */
package com.jh.utils;

import com.common.common.utils.ConfigValueParser;

import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.DevicesUtils;
import com.jh.biddingkit.utils.AdsThreadUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AdsNetControllerUtils {

    private volatile static AdsNetControllerUtils mInstance;
    private static final String MEMORY_LIMIT_NUM = "no_request_memory";//该字段 用于 开关 网络相关 功能

    /**
     * Retry delay in ms. addTimeTask replaces it with net_controller_time seconds whenever that
     * launch parameter is nonzero, and the new value stays for later calls.
     */
    private static int NET_DELAY_TIME = 10 * 1000;

    public static AdsNetControllerUtils getInstance() {

        if (mInstance == null) {
            synchronized (AdsNetControllerUtils.class) {
                if (mInstance == null) {
                    mInstance = new AdsNetControllerUtils();

                }
            }
        }
        return mInstance;
    }

    private final static String TAG = " AdsNetControllerUtils";

    /**
     * Names of tasks waiting for a retry; addTask only adds a name not already present.
     */
    ConcurrentLinkedQueue<String> taskQueue = new ConcurrentLinkedQueue<>();
    private int isUnderMemory = 0;

    public interface TaskCallBackRunnable {

        void taskTimeDown();

    }

    public boolean getNetStatus() {

        return NetworkChecker.getInstance().isValidated(UserAppHelper.curApp());
    }

    private boolean addTask(String taskName) {
        boolean hasTask = hasTask(taskName);

        if (!hasTask) {
            taskQueue.add(taskName);

            return true;
        } else {

            return false;
        }

    }

    private void log(String obj) {
    }

    private boolean hasTask(String taskName) {

        boolean hasTask = taskQueue.contains(taskName);
        return hasTask;
    }

    private void consumeTask(String taskName) {


        taskQueue.remove(taskName);
    }

    /**
     * 判断是否为低内存设备
     *
     * @return
     */
    private int isUnderLineMemoryDevice() {

        // no_request_memory is a limit in GB with default 3. The method returns 1 when
        // DevicesUtils.isMemoryAtMostGb is true for that limit. A limit of 0 turns the rule off
        // and always gives 2.
        int memoryLimitMb = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch(MEMORY_LIMIT_NUM), 3);
        boolean memoryMb = DevicesUtils.isMemoryAtMostGb(UserAppHelper.curApp(), memoryLimitMb);

        if (memoryMb && memoryLimitMb != 0) {
            isUnderMemory = 1;
            return 1;
        } else {
            isUnderMemory = 2;
            return 2;

        }

    }

    /**
     * 是否停止网路请求
     *
     * @return
     */
    public boolean isStopRequestWithNoNet() {
        // A validated network always allows requests; the memory rule applies only when it is
        // missing.
        boolean netStatus = getNetStatus();
        if (netStatus) {

            return false;
        }

        if (isUnderLineMemoryDevice() == 1) {//1为低内存手机，不允许网络请求

            return true;
        }
        return false;
    }


    private boolean getIsMainThread() {

        Thread thread = Looper.getMainLooper().getThread();
        Thread thread1 = Thread.currentThread();
        return thread == thread1;
    }

    /**
     * Retries only if the name is still queued; removing it first lets addTimeTask queue it again
     * if requests are still blocked.
     */
    private void timeDownTask(String taskName, TaskCallBackRunnable taskCallBackRunnable) {
        boolean hasTask = hasTask(taskName);

        if (hasTask) {
            consumeTask(taskName);
            addTimeTask(taskName, taskCallBackRunnable);
        }

    }

    /**
     * synchronized so that the queue check, add and remove of one call are not interleaved with
     * another addTimeTask call.
     */
    public synchronized void addTimeTask(String taskName, TaskCallBackRunnable taskCallBackRunnable) {

        boolean stopRequestWithNoNet = isStopRequestWithNoNet();
        int params = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch("net_controller_time"), 0);
        if(params != 0){
            NET_DELAY_TIME  = params * 1000;
        }


        if (!stopRequestWithNoNet) {
            consumeTask(taskName);
            // A null task name never runs its callback, though it is also not queued on this path.
            if (taskName != null) {

                taskCallBackRunnable.taskTimeDown();

                return;
            }

        } else {

            boolean isAddScucess = addTask(taskName);

            if (!isAddScucess) {//已经存在任务了（即已经有一个在等cd中了）
                return;
            }

            // Recorded now so the retry resumes on the same kind of thread: back on the main
            // thread if the caller was there, otherwise on the AdsThreadUtils pool.
            boolean isMainThread = getIsMainThread();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMainThread) {
                        timeDownTask(taskName, taskCallBackRunnable);

                    } else {
                        AdsThreadUtils.runOnThreadPool(new Runnable() {
                            @Override
                            public void run() {
                                timeDownTask(taskName, taskCallBackRunnable);
                            }
                        });
                    }

                }
            }, NET_DELAY_TIME);

        }

    }


}
