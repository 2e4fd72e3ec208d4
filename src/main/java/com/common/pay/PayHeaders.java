package com.common.pay;

import com.common.common.UserAppHelper;

import java.util.Map;

/**
 * Headers of every pay server request: which app is asking.
 */
public class PayHeaders {
    public static void addHeaders(Map<String, String> headers) {
        headers.put("pkg", UserAppHelper.curApp().getPackageName());
    }
}
