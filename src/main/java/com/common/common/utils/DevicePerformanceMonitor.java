/*
 * Collects device and app memory figures and sends them as a performance_info_run event, either
 * once or repeatedly on a timer. Both settings are read from online config when the single
 * instance is built. When collection is off, no handler thread is created and the public methods
 * only log. Reports run on a dedicated HandlerThread that handles message codes 100, 101 and 102.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.HashMap;

/**
 * @Description 设备性能指标采集
 */
public class DevicePerformanceMonitor {

    private String logTag="DevicePerformanceHelper";

    private static volatile DevicePerformanceMonitor instance;

    /**
     * Set by the first startTimer call and never cleared here, so only one repeating chain is
     * started.
     */
    private boolean timerRunning;
    /**
     * Used as the scene label for one-off and timer reports; it is changed only on the handler
     * thread.
     */
    private int reportCount;
    private int kbUnit=1024;
    /**
     * Divisor that converts bytes to megabytes.
     */
    private int mbUnit=1024*1024;

    private Handler handler;
    private boolean memoryCollectEnabled;
    private int collectPeriod;

    private DevicePerformanceMonitor(){
        // Any nonzero value turns collection on; a missing or unparsable value falls back to 0,
        // meaning off. The period is in seconds and defaults to 60.
        memoryCollectEnabled = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("device_performance_collect_enable"),0)!=0;
        collectPeriod = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("device_performance_collect_period"),60);
        // The handler exists only when collection is enabled; reportOnce and startTimer check the
        // same flag before using it.
        if(memoryCollectEnabled){
            HandlerThread handlerThread = new HandlerThread(logTag);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case 100:
                            // Sends the current count as the scene label and then increments it,
                            // so the first report is labelled "0".
                            reportPerformance(""+reportCount++);
                            break;
                        case 101:
                            reportPerformance(""+reportCount++);
                            // Reposts itself after the period, so each report schedules the next
                            // one. Example: a period of 60 gives a delay of 60,000 ms.
                            sendEmptyMessageDelayed(101,collectPeriod*1000L);
                            break;
                        case 102:
                            // This message carries the scene name as its obj.
                            String scene = (String)msg.obj;
                            reportPerformance(scene);
                            break;
                    }
                }
            };
        }
    }

    /**
     * System Memory状态
     */
    private ActivityManager.MemoryInfo getMemoryInfo2(Context context){
        ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 双重检测单例模式
     * @return instance
     */
    public static DevicePerformanceMonitor getInstance(){
        // Double-checked locking over a volatile field, so only one instance is built even when
        // threads race.
        if(instance==null){
            synchronized (DevicePerformanceMonitor.class){
                if(instance==null){
                    instance=new DevicePerformanceMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * App Memory状态
     */
    private Debug.MemoryInfo getAppMemoryInfo(){
        Debug.MemoryInfo memoryInfo=new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 设备性能指标上报
     */
    private void reportPerformance(String scenes){
        HashMap<String, Object> pData = new HashMap<>();
        //System Memory
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo2(UserAppHelper.curApp());
        // Application Memory
        Debug.MemoryInfo memoryInfo2 = getAppMemoryInfo();
        long maxHeapSize = Runtime.getRuntime().maxMemory();
        // Heap in use is the heap the runtime has reserved minus its free part.
        long heapAllocatedSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        // totalMem and availMem are in bytes, so dividing by 1,048,576 gives whole megabytes.
        pData.put("device_memory_size", (int) (memoryInfo.totalMem / mbUnit));
        pData.put("device_avail_memory_size", (int) (memoryInfo.availMem / mbUnit));
        pData.put("device_low_memory", memoryInfo.lowMemory);
        // getTotalPss reports kilobytes, so dividing by 1024 gives megabytes like the other
        // fields.
        pData.put("app_memory_pss_size", memoryInfo2.getTotalPss() / kbUnit);
        pData.put("app_heap_use_size", (int) (heapAllocatedSize / mbUnit));
        pData.put("app_max_heap_size", (int) (maxHeapSize / mbUnit));
        pData.put("app_native_use_size", (int) (Debug.getNativeHeapAllocatedSize() / mbUnit));
        // True when the heap in use is at least 85% of the maximum heap. Example: 220 MB used of
        // 256 MB is about 0.86, which gives true.
        pData.put("is_memoey_touch_top", (float) heapAllocatedSize / maxHeapSize >= 0.85f);
        pData.put("scenes", scenes);

        Logger.LogD(logTag,"reportDevicePerformance = "+pData);
        com.common.common.BaseActivityHelper.onNewEvent("performance_info_run",pData);
    }

    /**
     * once report
     */
    public void reportOnce(){
        Logger.LogD(logTag,"memoryInfoCollectEnable = "+memoryCollectEnabled);
        if(memoryCollectEnabled){
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * timer report
     */
    public void startTimer(){
        Logger.LogD(logTag,"memoryInfoCollectEnable = "+memoryCollectEnabled+",devicePerformanceCollectPeriod = "+collectPeriod+",isTimerRunning = "+timerRunning);
        if(memoryCollectEnabled&&!timerRunning){
            timerRunning=true;
            // The first timer report arrives after one full period, not right away.
            handler.sendEmptyMessageDelayed(101,collectPeriod*1000L);
        }
    }
}
