/*
 * Gathers the device fields for statistics packages into a map. The map is built on the first
 * getDeviceInfo call and cached in the singleton, while getNetworkType queries the connectivity
 * service on every call.
 */
package com.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The device facts that every statistics package carries: os version, carrier, maker, brand,
 * model and screen size, read once; the network type is read on each call.
 */
public class DeviceInfoProvider2 {
    private static DeviceInfoProvider2 instance;

    private final Context context;
    private Map<String, Object> deviceInfo;

    private DeviceInfoProvider2(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized DeviceInfoProvider2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider2(context);
        }
        return instance;
    }

    public synchronized Map<String, Object> getDeviceInfo() {
        // Screen width and height are read once, so they reflect the orientation at the first
        // call. For example, a value of 1080 by 2340 stays the same even after the device rotates.
        if (deviceInfo == null) {
            Map<String, Object> info = new HashMap<>();
            info.put("_os_ver", Build.VERSION.RELEASE);
            info.put("_carrier", getCarrier());
            info.put("_mfr", Build.MANUFACTURER);
            info.put("_brand", Build.BRAND);
            info.put("_dev_model", Build.MODEL);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("_scr_width", metrics.widthPixels);
            info.put("_scr_height", metrics.heightPixels);
            deviceInfo = info;
        }
        return deviceInfo;
    }

    private String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephony == null ? null : telephony.getNetworkOperatorName();
        // A missing telephony service and an empty operator name both give UNKNOWN.
        return TextUtils.isEmpty(carrier) ? "UNKNOWN" : carrier;
    }

    /**
     * "WIFI", "MOBILE", another transport name, or "NONE" without a connection.
     */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports NONE; otherwise the type
        // name is upper-cased, so wifi becomes WIFI.
        if (active == null || !active.isConnected()) {
            return "NONE";
        }
        return active.getTypeName().toUpperCase();
    }
}
