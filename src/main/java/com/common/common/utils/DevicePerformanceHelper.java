/*
 * Samples device and app memory figures and sends them as a "performance_info_run" event through
 * BaseActivityHelper.onNewEvent. The online config value device_performance_collect_enable is read
 * once when the singleton is built and gates all sampling. When it is on, a dedicated
 * HandlerThread runs every report, so callers only post messages: 100 for one numbered sample, 101
 * for a self-rescheduling periodic sample, 102 for a sample labelled with a scene string.
 * collectCount numbers the unlabelled samples and is touched only on that thread.
 */
package com.common.common.utils;

import com.common.common.BaseActivityHelper;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class DevicePerformanceHelper {

    private volatile static DevicePerformanceHelper instance;

    private String tag = "DevicePerformanceHelper";

    /**
     * Guards timerCollectDevicePerformance so only one periodic chain is started; nothing in this
     * class clears it.
     */
    private boolean timerRunning;

    /**
     * Null while collection is disabled, which is why every public method checks
     * memoryInfoCollectEnable before posting.
     */
    private Handler handler;

    private int kilobyte = 1024;
    /**
     * 1024 * 1024 = 1048576; byte counts are divided by this to report whole megabytes,
     * truncating.
     */
    private int megabyte = kilobyte * kilobyte;
    private boolean memoryInfoCollectEnable;

    private int collectCount;

    /**
     * Seconds between periodic samples; 60 is the default passed to ObjectToIntDef.
     */
    private int devicePerformanceCollectPeriod;

    private DevicePerformanceHelper(){
        // Any nonzero config value enables collection; 0 is the default passed along.
        memoryInfoCollectEnable = DataConverter.ObjectToIntDef(com.common.common.BaseActivityHelper.getOnlineConfigParams("device_performance_collect_enable"), 0) != 0;

        devicePerformanceCollectPeriod = DataConverter.ObjectToIntDef(com.common.common.BaseActivityHelper.getOnlineConfigParams("device_performance_collect_period"), 60);
        if(memoryInfoCollectEnable) {
            HandlerThread handlerThread = new HandlerThread(tag);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {

                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what){
                        case 100:
                            // Post-increment labels the first unlabelled sample "0", the next "1",
                            // with the count shared by one-shot and periodic samples.
                            reportDevicePerformance(collectCount++ + "");

                            break;
                        case 101:
                            reportDevicePerformance(collectCount++ + "");
                            // Each periodic sample queues the next, so with period 60 samples come
                            // about every 60 seconds; the long multiply keeps large periods from
                            // overflowing int.
                            sendEmptyMessageDelayed(101, devicePerformanceCollectPeriod * 1000L);
                            break;
                        case 102:
                            String tmpS = (String)msg.obj;
                            reportDevicePerformance(tmpS);
                            break;
                    }
                }
            };
        }
    }

    private ActivityManager.MemoryInfo getActivityMemoryInfo(Context context){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private Debug.MemoryInfo getDebugMemoryInfo(){
        // 获得当前应用的 MemoryInfo 信息
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private void reportDevicePerformance(String s){
        HashMap hashMap = new HashMap<String, Object>();

        ActivityManager.MemoryInfo activityMemoryInfo = getActivityMemoryInfo(com.common.common.UserAppHelper.curApp());
        Debug.MemoryInfo memoryInfo = getDebugMemoryInfo();

        long maxHeapSize = Runtime.getRuntime().maxMemory();
        // Used heap is allocated minus free within the current heap, not measured against
        // maxMemory.
        long heapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        // 当前设备内存
        hashMap.put("device_memory_size", (int)(activityMemoryInfo.totalMem / megabyte));
        hashMap.put("device_avail_memory_size", (int)(activityMemoryInfo.availMem / megabyte));
        hashMap.put("device_low_memory", activityMemoryInfo.lowMemory);

        // 当前应用内存
        hashMap.put("app_memory_pss_size", memoryInfo.getTotalPss() / kilobyte);
        hashMap.put("app_heap_use_size", (int)(heapSize / megabyte));
        hashMap.put("app_max_heap_size", (int)(maxHeapSize / megabyte));
        hashMap.put("app_native_use_size", (int)(Debug.getNativeHeapAllocatedSize() / megabyte));

        // True once used heap reaches 85% of the heap limit, e.g. 220 MB used of 256 MB is about
        // 0.86.
        hashMap.put("is_memoey_touch_top", ((float)heapSize / (float)maxHeapSize >= 0.85F));
        hashMap.put("scenes", s);

        Logger.LogD(tag, "reportDevicePerformance = " + hashMap);

        BaseActivityHelper.onNewEvent("performance_info_run", hashMap);
    }

    public static DevicePerformanceHelper getInstance() {
        if (instance == null) {
            synchronized (DevicePerformanceHelper.class) {
                if (instance == null) {
                    instance = new DevicePerformanceHelper();
                }
            }
        }

        return instance;
    }

    public void collectDevicePerformance(){
        Logger.LogD(tag, "memoryInfoCollectEnable = " + memoryInfoCollectEnable);
        if(memoryInfoCollectEnable){
            handler.sendEmptyMessage(100);
        }
    }

    public void collectScenesPerformance(String s){
        Logger.LogD(tag, "memoryInfoCollectEnable = " + memoryInfoCollectEnable);
        // Null or empty scene names are dropped without a report.
        if(memoryInfoCollectEnable && !TextUtils.isEmpty(s)){
            Message msg = Message.obtain();
            msg.what = 102;
            msg.obj = s;
            handler.sendMessage(msg);

        }
    }

    public void timerCollectDevicePerformance(){
        Logger.LogD(tag, "memoryInfoCollectEnable = " + memoryInfoCollectEnable + ",devicePerformanceCollectPeriod = " + devicePerformanceCollectPeriod + ",isTimerRunning = " + timerRunning);
        if(!memoryInfoCollectEnable || timerRunning) return;
        timerRunning = true;
        // The first periodic sample waits a full period; message 101 then keeps rescheduling
        // itself.
        handler.sendEmptyMessageDelayed(101, devicePerformanceCollectPeriod * 1000L);
    }

}
