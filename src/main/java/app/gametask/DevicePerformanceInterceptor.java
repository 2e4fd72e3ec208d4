/*
 * A chain step that makes the device performance monitor report once and start its timer, then
 * completes the callback straight away.
 */
package app.gametask;

import app.callback.Requester;

import com.common.common.utils.DevicePerformanceMonitor;

public class DevicePerformanceInterceptor implements Requester {
    private String tag = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void request(Callback callback) {
        DevicePerformanceMonitor.getInstance().reportOnce();
        DevicePerformanceMonitor.getInstance().startTimer();
        callback.onComplete();
    }

}
