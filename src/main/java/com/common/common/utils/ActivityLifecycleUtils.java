/*
 * Tracks activity lifecycle events to tell when the app as a whole moves between foreground and
 * background, and keeps a list of created activities with the newest first. The callbacks object
 * is built in the constructor but has no effect until a caller registers the object returned by
 * getLifecycleCallbacks with the Application. On the first start after every activity had stopped,
 * it marks the app as foreground, stores how long the app spent in background, calls the
 * online-time, statistics and privacy helpers, and notifies the registered listeners. The last
 * stop does the reverse and starts the background clock. All state lives in one lazily created
 * instance.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.common.common.AppLifecycleListener;
import app.online.OnlineTimeAgent;
import app.appsflyer.StatisticHelper2;
import app.privacy.PrivacyHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ActivityLifecycleUtils
 * ActivityLifecycleCallbacks数据
 * 判断应用是否进入后台 data
 * 所有activity集合
 * 监听应用进入前后台回调
 */
public class ActivityLifecycleUtils {

    /**
     * Created by the first getInstance call; the context passed to later calls is ignored.
     */
    private static ActivityLifecycleUtils instance;
    /**
     * Overwritten on each return to foreground, so it holds only the latest background period in
     * milliseconds, not a running total.
     */
    private static int backgroundDuration;
    /**
     * Number of activities between onStart and onStop; the app-level switches happen only when
     * this crosses zero.
     */
    private int activityCount;
    private Set<AppLifecycleListener> listeners = new HashSet<>();
    private Context appContext;
    private List<Activity> activities = new ArrayList<>();
    /**
     * Starts true, so the app counts as background until the first activity starts.
     */
    private boolean inBackground = true;
    /**
     * An elapsedRealtime timestamp; 0 means no background period has begun yet, which
     * accumulateBackgroundDuration checks for.
     */
    private long backgroundStartTime=0;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks ;

    /**
     * The context is kept so it can be passed to StatisticHelper2 on every foreground and
     * background switch.
     */
    private ActivityLifecycleUtils(Context context){
        appContext = context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityCreated");
                    recordActivityEvent(activity,"act_onCreate");
                    if(activities !=null){
                        // Inserting at index 0 keeps the newest created activity first, which is
                        // what getTopActivity returns; the order follows creation, not which
                        // activity was resumed last.
                        activities.add(0,activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStarted");
                    // 执行切换到前台（只执行一次）
                    if(activityCount ==0)
                    {
                        Logger.LogD("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");

                        inBackground = false;
                        // 计算后台时长累计计算
                        accumulateBackgroundDuration();
                        OnlineTimeAgent.getInstance().onAppForeground();
                        StatisticHelper2.onForeground(appContext);
                        PrivacyHelper.setAppEnterBackground(false);

                        if(listeners!=null&&!listeners.isEmpty()){
                            for (AppLifecycleListener listener: listeners){
                                if(listener!=null){
                                    listener.onAppEnterForeground();
                                }
                            }
                        }
                    }
                    // Incremented after the check so the check sees the count from before this
                    // start.
                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityResumed");
                    recordActivityEvent(activity,"act_onResume");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityPaused");
                    recordActivityEvent(activity,"act_onPause");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStopped");
                    // Decremented before the check, so the stop that takes the count from 1 to 0
                    // triggers the background switch. Example: B stops (2 to 1), nothing happens;
                    // A stops (1 to 0), the app goes to background.
                    activityCount--;
                    // 执行切换到后台（只执行一次）
                    if(activityCount==0)
                    {
                        Logger.LogD("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        inBackground = true;
                        //计算后台时长逻辑
                        startBackgroundTiming();
                        OnlineTimeAgent.getInstance().onAppBackground();
                        StatisticHelper2.onBackground(appContext);
                        PrivacyHelper.setAppEnterBackground(true);
                        if(listeners!=null&&!listeners.isEmpty()){
                            for (AppLifecycleListener listener: listeners){
                                if(listener!=null){
                                    listener.onAppEnterBackground();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivitySaveInstanceState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Logger.LogD("COM-ActivityLifecycleCallbackUtils",  activity.getClass().getName() + ", onActivityDestroyed");
                    if(activities !=null){
                        // Removing the destroyed activity stops getTopActivity from returning it.
                        activities.remove(activity);
                    }
                }
            };
    }

    private void recordActivityEvent(Activity activity,String method){
    }

    /**
     * Lazily creates the single instance; the context matters only on the first call.
     */
    public static ActivityLifecycleUtils getInstance(Context context){
        Logger.LogD("COM-ActivityLifecycleCallbackUtils", "getInstance");
        if (instance == null) {
            instance = new ActivityLifecycleUtils(context);
        }
        return instance;

    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * 获取当前应用显示的界面
     *@return activity instance
     * */
    public Activity getTopActivity(){
        // Returns the most recently created activity that has not been destroyed, or null when the
        // list is empty.
        if(activities !=null&&!activities.isEmpty()){
            return activities.get(0);
        }
        return null;
    }

    public void removeListener(AppLifecycleListener listener){
        if(listeners!=null&&listener!=null){
            listeners.remove(listener);
        }
    }

    /**
     * Backed by a set, so adding the same listener twice stores it once; a null entry is accepted
     * here but skipped during dispatch.
     */
    public void addListener(AppLifecycleListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    /**
     * Returns the tracked list itself, so callers that modify it change what getTopActivity sees.
     */
    public List<Activity> getActivities(){
        return activities;
    }

    /**
     * Stays 0 until the app has returned from background at least once.
     */
    public int getBackgroundDuration(){
        return backgroundDuration;
    }

    // 开始后台时长统计计算
    private void startBackgroundTiming() {
        Logger.LogD( "开始后台时长累计计算");
        backgroundStartTime=SystemClock.elapsedRealtime();
    }

    // 计算后台时长累计计算
    private void accumulateBackgroundDuration() {
        // Skipped until the app has gone to background at least once.
        if (backgroundStartTime>0) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: the app went to background at 10,000 ms of elapsed time and returned at
            // 25,500 ms, giving 15,500.
            long duration =  currentTime - backgroundStartTime;
            Logger.LogD( "结束后台时长累计计算后台时间：" + duration);
            // A negative difference is clamped to 0.
            if(duration<0){//防溢出
                backgroundDuration = 0;
            }else {
                backgroundDuration = (int)duration;
            }
        }
    }

    /**
     * The caller must pass this to Application.registerActivityLifecycleCallbacks, or the counts,
     * the list and the listeners never change.
     */
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }
}
