/*
 * Holds SDK settings set through chainable setters: device id, application context, debug flag,
 * event-data callback and extension interface. The constructor assigns a generated UUID as the
 * device id and turns debug off, so a device id exists even if setDeviceId is never called.
 */
package config;

import app.device.info.DeviceInfo;

import android.content.Context;
import android.text.TextUtils;

import apmcallback.DataDoneCallback;
import eventdata.DataExtInterface;

public class SdkConfig {
    private String deviceId;
    private Context context;
    private boolean debugMode;
    private DataDoneCallback dataDoneCallback;
    private DataExtInterface dataExtInterface;

    public SdkConfig() {
        deviceId = DeviceInfo.getUUID();
        debugMode = false;
    }

    public Context getContext() {
        return context;
    }

    public DataDoneCallback getDataDoneCallback() {
        return dataDoneCallback;
    }

    public DataExtInterface getDataExtInterface() {
        return dataExtInterface;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSDKVersion(){
        return "1.1.0";
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Keeps the application context rather than the given one, so an activity passed in is not
     * retained; a null argument throws NullPointerException.
     */
    public SdkConfig setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in a setter chain.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Null or empty input falls back to a freshly generated UUID rather than clearing the id.
     */
    public SdkConfig setDeviceId(String deviceId) {
        this.deviceId = TextUtils.isEmpty(deviceId) ? DeviceInfo.getUUID() : deviceId;
        return this;
    }

    public SdkConfig setEventDataDoneCallback(DataDoneCallback callback){
        this.dataDoneCallback = callback;
        return this;
    }

    public SdkConfig setEventDataExtInterface(DataExtInterface extInterface){
        this.dataExtInterface = extInterface;
        return this;
    }
}
