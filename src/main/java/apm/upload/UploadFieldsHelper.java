/*
 * Builds APM event payloads for Java exceptions, Unity errors and custom named events, and hands
 * each one to the delegate's DataDoneCallback. Error events share buildCommonFields, which merges
 * fresh memory and storage readings, the raising process and thread, base info cached once per
 * instance, then the delegate's common params. Because later putAll calls overwrite earlier ones,
 * a common param with the same key wins. The first delegate passed to getInstance is kept for the
 * life of the process. When the callback is null, events are dropped with a log line.
 */
package apm.upload;

import android.content.Context;
import android.os.Debug;
import android.util.ArrayMap;
import android.util.Log;

import app.device.util.DeviceInfo;
import app.device.util.ProcessUtils;
import apm.event.ApmEvent;
import apm.event.EventBase;
import apm.event.NamedEvent;
import apmcallback.DataDoneCallback;
import callback.EventFactory;
import com.common.apm.constants.EventType;
import apmcore.ApmDelegate;

import java.util.Map;

public class UploadFieldsHelper {
    private final ApmDelegate contextProvider;
    /**
     * Filled lazily once and then reused, since these values are not expected to change while the
     * process runs.
     */
    private ArrayMap<String,Object> baseInfo;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static UploadFieldsHelper instance;
    private UploadFieldsHelper(ApmDelegate contextProvider){
        this.contextProvider = contextProvider;
    }

    private ArrayMap<String, Object> buildErrorProcessInfo() {
        // Built for each event, so it names the thread that raised that event.
        String processName = ProcessUtils.getProcessName(contextProvider.getContext());
        Thread thread = Thread.currentThread();
        // Formatted as name(pid)#thread(threadId), for example app(1234)#main(2).
        String errorProcess = processName+"("+android.os.Process.myPid()+")"+"#"+thread.getName()+"("+thread.getId()+")";
        ArrayMap<String,Object> errorProcessInfo = new ArrayMap<>(2);
        errorProcessInfo.put("error_process_thread",errorProcess);
        return errorProcessInfo;
    }
    /**
     * synchronized so two threads reporting at once cannot both build the cache.
     */
    private synchronized ArrayMap<String, Object> buildBaseInfo() {
        if(baseInfo == null){
            baseInfo = new ArrayMap<>(10);
            Context context = contextProvider.getContext();
            baseInfo.put("apm_version", contextProvider.getApmVersion());
            baseInfo.put("runing_cpu_abi", DeviceInfo.getPrimaryCpuAbi(context));
            baseInfo.put("process_startup_id",String.valueOf(android.os.Process.myPid()));
            baseInfo.put("_os_version",DeviceInfo.getOsVersion());
            // Total memory is divided by 1024*1024 and truncated to an int.
            baseInfo.put("_memory_size",(int) (DeviceInfo.getTotalMemory(context) / (1024 * 1024)));
            baseInfo.put("_cpu_abi", DeviceInfo.getCpuAbi());

        }
        return baseInfo;
    }
    public static UploadFieldsHelper getInstance(ApmDelegate contextProvider){
        // The delegate argument is used only on the first call. Later calls return the existing
        // instance regardless of what they pass.
        if(instance == null){
            synchronized (UploadFieldsHelper.class){
                if(instance == null){
                    instance = new UploadFieldsHelper(contextProvider);
                }
            }
        }
        return instance;
    }
    private void sendFields(EventFactory<Object, EventBase> factory){
        DataDoneCallback eventDataDoneCallback = contextProvider.getEventDataDoneCallback();
        if(eventDataDoneCallback == null){
            Log.i("UploadFieldsHelper","EventDataDoneCallback is null, don't do anything!");
            return;
        }
         // The factory is given null. Each builder receives it through its ignored last parameter.
         eventDataDoneCallback.onEventDataDone(factory.create(null));
    }
    private EventBase buildJavaExceptionEvent(Throwable ex,Object ignore) {
        EventBase eventBase = new ApmEvent(EventType.EXCEPTION_JAVA);
        eventBase.putAll(buildCommonFields());
        eventBase.put("error_thread_stack_trace", ProcessUtils.stackTraceToString(ex));
        return eventBase;
    }

    private ArrayMap<String, Object> buildDeviceInfo() {
        Context context = contextProvider.getContext();
        Debug.MemoryInfo info = DeviceInfo.getDebugMemoryInfo();
        long maxSize = Runtime.getRuntime().maxMemory();// JAVA 能申請到的最大內在空間
        long totalSize = Runtime.getRuntime().totalMemory();// JAVA  申請到的內在空間
        // This is total minus free, i.e. heap in use, despite the variable's name. It is reported
        // as java_heap_memory_size.
        long freeSize = totalSize - Runtime.getRuntime().freeMemory();//JAVA  當前使用的堆內存，（JVM占用的空間）
        ArrayMap<String,Object> arrayMap =  new ArrayMap<String,Object>(35);
        arrayMap.put("zone",DeviceInfo.getTimeZoneName(context));
        //device_status
        arrayMap.put("device_avail_memory_size",(int) (DeviceInfo.getAvailMemory(context) / (1024 * 1024)));
        arrayMap.put("avail_storage_size",(int) (DeviceInfo.getDataAvailableBytes() / (1024 * 1024)));
        arrayMap.put("avail_sdcard_size",(int) (DeviceInfo.getExternalStorageAvailable() / (1024 * 1024)));
        arrayMap.put("jvm_max_memory_size",(int) (maxSize / (1024 * 1024)));
        arrayMap.put("jvm_allocation_memory_size",(int) (totalSize / (1024 * 1024)));
        arrayMap.put("java_heap_memory_size",(int) (freeSize / (1024 * 1024)));
        // Debug.MemoryInfo reports PSS in KB, so dividing by 1024 gives MB.
        arrayMap.put("pss_memory_size",info.getTotalPss() / 1024);
        arrayMap.put("vss_memory_size", DeviceInfo.getTotalPssMemory() / 1024);
        return arrayMap;
    }



    private EventBase buildU3dErrorEvent(String errorContent,int type, String name, String message, boolean quitProgram, Object ignore) {
        EventBase eventBase = new ApmEvent(EventType.ERROR_U3D);
        eventBase.putAll(buildCommonFields());
        eventBase.put("error_thread_stack_trace", errorContent);
        eventBase.put("unity_error_type", type);
        eventBase.put("unity_error_name", name);
        eventBase.put("unity_error_message", message);
        eventBase.put("unity_error_quit_program", quitProgram);
        return eventBase;
    }
    public void reportU3dError(int type, String name, String message, String stackTrace, boolean quitProgram){
        // stackTrace is passed first because the builder takes the error content as its first
        // argument.
        sendFields(params -> buildU3dErrorEvent(stackTrace, type, name, message, quitProgram, params));
    }
    /**
     * Device readings go in first, then process info, base info and common params. Each step can
     * override keys set by an earlier one.
     */
    public ArrayMap<String, Object> buildCommonFields(){
        ArrayMap<String, Object> errorProcessInfo = buildErrorProcessInfo();
        ArrayMap<String, Object> baseInfo = buildBaseInfo();
        ArrayMap<String, Object> deviceInfo = buildDeviceInfo();
        deviceInfo.putAll(errorProcessInfo);
        deviceInfo.putAll(baseInfo);
        Map<String, Object> commonParams = contextProvider.getCommonParams();
        if (commonParams != null) {
            deviceInfo.putAll(commonParams);
        }
        return deviceInfo;
    }
    public void reportCustomEvent(String eventName, Map<String,Object> params){
        DataDoneCallback eventDataDoneCallback = contextProvider.getEventDataDoneCallback();
        if(eventDataDoneCallback == null){
            Log.i("UploadFieldsHelper","EventDataDoneCallback is null, don't do anything!");
            return;
        }
        // Custom events skip buildCommonFields and carry only these three base fields plus the
        // caller's params.
        EventBase eventBase = new NamedEvent(eventName);
        eventBase.put("apm_version", contextProvider.getApmVersion());
        eventBase.put("_os_version",DeviceInfo.getOsVersion());
        eventBase.put("_memory_size",(int)(DeviceInfo.getTotalMemory(contextProvider.getContext()) / (1024 * 1024)));
        // The caller's params are put after the base fields, so a same-named key from the caller
        // replaces them.
        eventBase.putAll(params);
        eventDataDoneCallback.onEventDataDone(eventBase);
    }
    public void reportJavaException(Throwable ex) {
        // The throwable is converted to a stack-trace string by ProcessUtils inside the builder.
        sendFields(params ->buildJavaExceptionEvent(ex,params));

    }
}
