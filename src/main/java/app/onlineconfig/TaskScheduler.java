/*
 * Runs a SyncTask repeatedly on its own HandlerThread, driven by three message codes: 1 runs the
 * task, 2 retries, 3 reports success. A success schedules the next run in 30 minutes. An
 * unsuccessful result, or an interrupted, timed-out or failed execution, retries after 5 seconds.
 * The tenth retry gives up and waits 30 minutes. Any other exception stops the scheduler. onStart
 * runs on the caller of start, and the other callbacks run on the handler thread.
 */
package app.onlineconfig;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

class TaskScheduler {
    /**
     * Counts retries since the last success or give-up; reset by start, by a success and by a
     * give-up.
     */
    private int retryCount = 0;
    /**
     * Checked by every message, so after stop any message still delivered does nothing.
     */
    private boolean running = false;
    private boolean syncing = false;
    private final SyncTask task;
    private ScheduleListener listener;

    private final HandlerThread handlerThread;
    private Handler handler;

    public interface SyncTask {
        SyncResult run() throws Exception;
    }

    public interface ScheduleListener {
        void onStart();

        void onResult(SyncResult result);

        void onRetry(int time);

        void onGiveUp();
    }

    public TaskScheduler(SyncTask task) {
        super();
        this.task = task;
        this.handlerThread = new HandlerThread("OCTaskScheduler");
        handlerThread.start();

        // Binding the handler to the worker looper makes task.run execute off the caller's thread,
        // one message at a time.
        handler = new SchedulerHandler(handlerThread.getLooper());
    }

    public void stop() {
        this.running = false;
        // A null token removes every pending message and callback, including delayed 30-minute
        // runs.
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        // Repeated start calls are ignored while running. After stop, start works again because
        // the thread is never quit here.
        if (running) {
            return;
        }
        running = true;
        retryCount = 0;

        if (listener != null) {
            listener.onStart();
        }
        handler.sendEmptyMessage(1);
    }

    public int getRetryCount() {
        return retryCount;
    }

    private class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        private void logError(Exception e) {
            ConfigUtils.logD("任务执行异常，准备重试, error:" + e.getMessage());
            sendEmptyMessageDelayed(2, 5000);
        }

        private void doSync() {
            try {
                syncing = true;
                SyncResult result = task.run();
                // A null result throws NullPointerException, which the generic catch turns into a
                // stop.
                if (result.success) {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 3;
                    // Success goes through message 3 rather than being handled inline, so it
                    // passes the running check first.
                    sendMessage(msg);
                } else {
                    sendEmptyMessageDelayed(2, 5000);
                }
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                logError(e);
            } catch (Exception e) {
                ConfigUtils.logD("同步程序异常，err:" + e.getMessage());
                // Only start resumes syncing after this; nothing here reschedules.
                TaskScheduler.this.stop();
            } finally {
                syncing = false;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }

            switch (msg.what) {
                case 1:
                    doSync();
                    break;
                case 2:
                    // Retry messages 1 to 9 call onRetry and run the task again. The tenth runs
                    // nothing: it gives up, resets the count and queues a fresh run in 30 minutes.
                    retryCount++;
                    if (retryCount >= 10) {
                        if (listener != null) {
                            listener.onGiveUp();
                        }
                        // 重试10次后放弃，30分钟后继续同步
                        retryCount = 0;
                        sendEmptyMessageDelayed(1, 30 * 60 * 1000);
                    } else {
                        if (listener != null) {
                            listener.onRetry(retryCount);
                        }
                        doSync();
                    }
                    break;
                // 同步成功后定时器
                case 3:
                    retryCount = 0;
                    if (listener != null) {
                        // A message without a SyncResult gives the listener null instead of
                        // failing on the cast.
                        SyncResult res = msg.obj instanceof SyncResult
                                ? (SyncResult) msg.obj : null;
                        listener.onResult(res);
                    }
                    sendEmptyMessageDelayed(1, 30 * 60 * 1000);
                    break;
            }
        }
    }

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }
}
