/*
 * Splash timer and completion gate shared by the helper variants. A java.util.Timer posts message
 * 0 to a main-looper handler every 200 ms; each tick adds 200 ms to realCostTime while the
 * activity is running, and reaching showMaxTime sets the fail state. notifyTaskFinish2 fires
 * completeCallback once, with onSuccess or onFail by the ready state, but only while running,
 * before finishing, and after arriveShowMinTime is set. Message 1 calls checkWelcomeIsReady, empty
 * here, for subclasses that wait a minimum time. release saves unfinished progress through
 * WelcomeActHelperFactory and stops the timer.
 */
package com.common.common.act;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.route.WelcomeActRoute;
import com.wedobest.dl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActHelper{
    /**
     * Tick period in ms; onTimerTick adds the same 200 ms per tick.
     */
    private static final long TIMER_PERIOD = 200;
    private Timer timer;
    private TimerTask timerTask;
    protected WelcomeView welcomeView;

    /**
     * Elapsed splash time counted in ticks, not from the clock, so time while paused is not
     * counted.
     */
    protected long realCostTime ;

    protected boolean splashTaskFinished;
    protected WelcomeActRoute.WelcomeActCompleteInterface completeCallback;

    //定时器标识
    protected boolean timerScheduled;

    protected long showMinTime = 0;
    /**
     * 8000 ms is 40 counted ticks; extendShowTime can only raise it.
     */
    protected long showMaxTime = 8000;//8s
    private long bufferTime = 2000;
    //开屏界面最小时间到了
    protected boolean arriveShowMinTime;

    //是否进入前置页面
    protected  boolean activityRunning = true;


    protected boolean showStarted;

    /**
     * Timer tasks run on the Timer's own thread; sending through this main-looper handler moves
     * the tick work onto the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    // The view is null after release; this drops a tick that arrives then.
                    if (welcomeView == null) {
                        UserApp.LogD("COM-WelcomeActHelper", "handle timer period message ，but iWelcomeView is null ");
                        return;
                    }
                    // 定时器消息
                    onTimerTick();
                    break;
                }
                case 1: {
                    //判断欢迎界面是否完成
                    checkWelcomeIsReady();
                    break;
                }
            }
        }
    };

    protected void checkWelcomeIsReady() {

    }
    public WelcomeActHelper() {
        realCostTime = 0;
        timer = new Timer();
    }


    /**
     * 定时器启动
     */
    protected void scheduleTimer() {
        // A new TimerTask is built on each call because a TimerTask that was scheduled cannot be
        // scheduled again.
        timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // cancelTimer sets the timer to null, and a cancelled Timer cannot take new tasks, so a
        // new one is made.
        if (timer == null) {
            timer = new Timer();
        }
        // First tick after 200 ms, then one every 200 ms until cancelled.
        timer.schedule(timerTask, TIMER_PERIOD, TIMER_PERIOD);
        timerScheduled = true;
    }


    /**
     * 首次启动定时器
     */
    public void startCountDown() {
        UserApp.LogD("COM-WelcomeActHelper","startCountDown 调用"+"mActivityRunning: "+activityRunning);
        scheduleTimer();
    }

    /**
     * 每次定时器消息回调
     */
    protected void onTimerTick() {
        UserApp.LogD("COM-WelcomeActHelper", "定时器打印 realCostTime："+realCostTime+",mActivityRunning: "+activityRunning+",showMaxTime: "+showMaxTime+",showMinTime: "+showMinTime+",readyState: "+welcomeView.getReadyState());
        if (activityRunning) {
            // Example: with showMaxTime 8000, the 40th counted tick brings realCostTime to 8000
            // and checkTaskTimeout ends the splash as failed.
            realCostTime = realCostTime+ 200;
            checkTaskTimeout();
        }
    }

    public void release() {
        // Progress is saved only when the flow is unfinished and someone still waits for its
        // result.
        if (!splashTaskFinished && completeCallback != null) {
            // 存储 completeCallback、mArriveShowMinTime等
            WelcomeActHelperFactory.saveHelper(this,welcomeView.getReadyState());
        }
        cancelTimer();
        welcomeView = null;
    }

    public void notifyTaskFinish2() {
        UserApp.LogD("COM-WelcomeActHelper", "notifyTaskFinish() -arriveShowMinTime:"+arriveShowMinTime+",isSplashTaskFinish:"+ splashTaskFinished+",mActivityRunning:"+activityRunning);
        if (!activityRunning) {
            return;
        }

        //任务已完成
        if (splashTaskFinished) {
            return;
        }
        //最小欢迎界面时间未到
        if (!arriveShowMinTime) {
            return;
        }

        // Set before the callback runs, so any nested or later call returns at the check above.
        splashTaskFinished = true;

        if(completeCallback != null){
            if (welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE) {
                completeCallback.onSuccess();
            } else {
                completeCallback.onFail();
            }
            completeCallback = null;
            // Clearing the saved static state stops a re-created splash from restoring a flow that
            // already completed.
            WelcomeActHelperFactory.clearSavedHelper();
        }
        cancelTimer();
    }


    protected void checkTaskTimeout() {
        UserApp.LogD("COM-WelcomeActHelper", "checkTaskTimeout ");
        if (realCostTime >= showMaxTime) {
            // If the minimum time is not yet reached, the notify returns and the next tick sets
            // the fail state and tries again.
            welcomeView.setReadyState(WelcomeAct.WELCOME_ACT_INIT_FAIL_STATE);
            notifyTaskFinish2();
        }
    }

    public void extendShowTime(long time){
        // Example: realCostTime 3000 and time 5000 give 3000+5000+2000 = 10000, which replaces the
        // 8000 maximum; a smaller result leaves it unchanged.
        long tmp_show_max_time = realCostTime+time+ bufferTime;
        if(tmp_show_max_time > showMaxTime){
            showMaxTime = tmp_show_max_time;
        }
        UserApp.LogD("COM-WelcomeActHelper", "notifySplashAdSuccess showMaxTime:"+showMaxTime);
    }

    /**
     * 释放定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Also drops pending timer and min-time messages, so no tick or min-time check runs after
        // this.
        handler.removeCallbacksAndMessages(null);
        UserApp.LogD("COM-WelcomeActHelper", "销毁定时器");
    }

    /**
     * 暂停定时器
     */
    public void pauseTimer() {
        UserApp.LogD("COM-WelcomeActHelper", "暂停计时器");
        activityRunning = false;
    }


    /**
     * 启动定时器
     */
    public void startTimer() {
        UserApp.LogD("COM-WelcomeActHelper", "启动计时器");
        activityRunning = true;
    }


    /**
     * Copies the app_show.png asset into the app's files directory, skipped when the file exists
     * and this is not the first start of the version.
     */
    protected void saveShowImage() {
        final Context appContext = welcomeView.getContext();
        int buffer_size = 1024;
        byte[] buffer = new byte[buffer_size];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File app_show_image = new File(appContext.getFilesDir(),
                    "app_show.png");
            if (!UserApp.isFirstStartVer(appContext) && app_show_image.exists())
                return;

            try {
                is = appContext.getAssets().open("app_show.png");
                fos = appContext.openFileOutput("app_show.png",
                        Context.MODE_PRIVATE);
                int count = 0;
                // 读取文件内容
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                // 防止中间有异常 直接获取图标
                if (null != fos) {
                    fos.close();
                }
                Resources resources = appContext.getResources();
                Bitmap bitmap = decodeIcon(resources, R.drawable.app_icon);
                fos = appContext.openFileOutput("app_show.png",
                        Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                if (null != fos) {
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Decodes a drawable, first at target density 240 and, if that returns null, at the resource's
     * own density.
     */
    private Bitmap decodeIcon(Resources res, int id) {
        TypedValue value = new TypedValue();
        // Opening the raw resource fills value with the resource's density; the stream itself is
        // only closed.
        InputStream rawStream = res.openRawResource(id, value);
        try {
            rawStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = 240;
        Bitmap b = BitmapFactory.decodeResource(res, id, opts);
        if (null == b) {
            opts.inTargetDensity = value.density;
            b = BitmapFactory.decodeResource(res, id, opts);
        }
        return b;
    }



    public void setCompleteCallback(WelcomeActRoute.WelcomeActCompleteInterface callbackInterface) {
        completeCallback = callbackInterface;
    }

    public void setWelcomeView(WelcomeView iView) {
        this.welcomeView = iView;
    }
}
