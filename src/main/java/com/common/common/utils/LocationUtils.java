/*
 * Reads location switches from ad constants and fetches an encrypted location result from a remote
 * endpoint. requestLocation queues a GET on the app's shared Volley queue, decrypts the Base64 AES
 * response body with AesCipher and a null IV, and hands the result to the caller's callback. A
 * separate helper reports the device's standard time zone offset in hours.
 */
package com.common.common.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LocationUtils {
    public interface LocationCallback {
        void onSuccess(String result);
        void onFail(String error);
    }

    public static boolean isLocationOff(){ //关闭定位
        // "AppLocation" defaults to 0, so an unset value counts as off; a value such as 2 is
        // neither off here nor enabled in isLocationEnabled.
        boolean isOff = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0;
        return isOff;
    }

    public static boolean isLocationEnabled() {
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
    }

    /**
     * 是否需要向EEA申请定位服务
     */
    public static boolean isLocationAllowedInEea() {
        boolean isEeaRelevant = ConstantReader.getAdsContantValueBool("AppLocationEEA",true);

        // True only when location is enabled and the EEA flag, which defaults to true, has not
        // been set to false.
        return isLocationEnabled() && isEeaRelevant;
    }

    public static void requestLocation(LocationCallback callback) {
        String url = "https://location.example:8612/LocationServ/getLocation";
        Logger.LogD("COM-LocationUtils", "requestLocation URL = " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback == null) {
                    return;
                }
                Logger.LogD("COM-LocationUtils", "解密前的数据---response：" + response);
                String decryptData = AesCipher.decryptFromBase64(response, "YOUR_DECRYPT_KEY", null);
                Logger.LogD("COM-LocationUtils", "解密后的json数据---decryptData：" + decryptData);
                // A failed decryption is still reported through onSuccess, with an empty string
                // instead of null.
                callback.onSuccess(decryptData != null ? decryptData : "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(error.toString());
                }
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    public static float getTimezoneOffsetHours() {
        //获取当前时区
        TimeZone tz = TimeZone.getDefault();
        //获取时区偏移量，小时为单位
        float timezoneOffset = TimeUnit.MINUTES.convert(tz.getRawOffset(), TimeUnit.MILLISECONDS) * 1.0f / 60.0f;
        return timezoneOffset;
    }
}
