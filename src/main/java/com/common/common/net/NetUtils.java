/*
 * Static network helpers: URL decoding, an active-connection check that delegates to
 * NetworkChecker, and a short name for the active network's type.
 */
package com.common.common.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NetUtils {
    public static List<String> entries = new ArrayList<>();
    public static String defaultValue = "";
    public static final Object lock = new Object();
    public static boolean enabled = true;
    private static List<Object> pendingObjects = new ArrayList<>();

    public static String decodeUtf8(String str) {
        return urlDecode(str, "UTF-8");
    }

    @Deprecated
    @TargetApi(23)
    public static boolean isNetworkActive(Context context) {
        return NetworkChecker.getInstance().isNetworkConnected(context);
    }

    /**
     * Returns the input unchanged if the charset name isn't supported; malformed percent escapes
     * still throw IllegalArgumentException from URLDecoder.
     */
    public static String urlDecode(String url, String code) {
        try {
            return URLDecoder.decode(url, code);
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * Mobile networks yield their extra info in lowercase and Wi-Fi yields "wifi". Any other type,
     * a missing service, no active network or null extra info yields an empty string; for example,
     * Ethernet gives "".
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = ((ConnectivityManager) context.getSystemService("connectivity"));
        if (manager == null) {
            return "";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        String net_type = "";
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            net_type = networkInfo.getExtraInfo();
            if (net_type != null) {
                net_type = net_type.toLowerCase();
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            net_type = "wifi";
        }
        return net_type != null ? net_type : "";
    }
}
