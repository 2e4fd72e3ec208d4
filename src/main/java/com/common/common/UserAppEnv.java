/*
 * Provides JNI entry points. Its static accessors all forward to com.common.UserAppEnv. Each
 * helper method chooses, on every call, between this instance's native methods and those of the
 * forwarded environment. App type SDK uses the local natives; any other type delegates to
 * com.common.UserAppEnv.getAppEnv().
 */
package com.common.common;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

/**
 * jni接口，非SDK类型时转发至com.common.UserAppEnv
 */
@Keep
public class UserAppEnv {
    static UserAppEnv appJni;
    public static final String TAG = "COM-UserAppEnv";
    public static Context appContext;

    /**
     * Returns the other class's environment object, not an instance of this class.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

    public static void initStaticLibrary(Context curApp) {
        com.common.UserAppEnv.initStaticLibrary(curApp);
    }

    native public Object jniCall(String method, Object in);

    //数据发送
    native public boolean sendDataByClient(String eventID, String param, String ext1, int ext2);

    //数据发送并接收
    native public String sendAndRecvByClient(String method, String in, String ext1, int ext2);

    public Object sendDataByClientHelper(String eventID, String param, String ext1, int ext2) {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendDataByClient(eventID, param, ext1, ext2);
        } else {
            return com.common.UserAppEnv.getAppEnv().sendDataByClient(eventID, param, ext1, ext2);
        }
    }

    public Object jniCallHelper(String ext, Object in) {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return jniCall(ext, in);
        } else {
            return com.common.UserAppEnv.getAppEnv().jniCall(ext, in);
        }
    }

    /**
     * Arguments shift position when passed on. param fills the native method's method argument,
     * ext1 its in, ext2 its ext1 and ext3 its ext2.
     */
    public Object sendAndRecvByClientHelper(String param, String ext1, String ext2, int ext3) {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendAndRecvByClient(param, ext1, ext2, ext3);
        } else {
            return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(param, ext1, ext2, ext3);
        }
    }
}
