/*
 * Game-start task step that collects device performance once, starts timed collection, then
 * continues the chain at once.
 */
package game.task;

import com.common.common.utils.DevicePerformanceHelper;

public class DevicePerformanceInterceptor implements GameTask.Interceptor {

    private String logTag = "GameTask-DevicePerformanceInterceptor";
    @Override
    public void intercept(Chain chain) {
        //检测设备性能
        DevicePerformanceHelper.getInstance().collectDevicePerformance();
        DevicePerformanceHelper.getInstance().timerCollectDevicePerformance();
        chain.process();
    }
}
