package com.common.pay;

import com.common.common.UserAppHelper;

import java.util.Map;

/**
 * Headers of every pay server request: which app, and which version of it, is asking.
 */
public class PayHeaders {
    public static void addHeaders(Map<String, String> headers) {
        headers.put("pkg", UserAppHelper.curApp().getPackageName());
        headers.put("appVer", UserAppHelper.getVersionName(UserAppHelper.curApp()));
    }
}
