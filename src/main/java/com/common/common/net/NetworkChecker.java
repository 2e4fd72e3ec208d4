/*
 * Reports network state from ConnectivityManager capabilities. isNetworkConnected queries afresh
 * on every call and counts Wi-Fi, cellular, VPN or Ethernet transport as connected. isVpnActive
 * and isValidated read cached fields filled by refreshNetworkState and share one lastCheckTime, so
 * a refresh triggered by either restarts the cache window for both. No lock guards the cached
 * fields.
 */
package com.common.common.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetworkChecker {
    private static volatile NetworkChecker instance;
    private static Object lock = new Object();

    /**
     * lastCheckTime starts at 0, so the first isValidated or isVpnActive call always refreshes;
     * these defaults survive only if that refresh throws.
     */
    private boolean validated = true; // 默认为true
    private boolean vpn;
    private long lastCheckTime = 0;

    private void refreshNetworkState(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps;
            caps = connManager.getNetworkCapabilities(connManager.getActiveNetwork());

            if (caps != null) {
                validated = caps.toString().contains("VALIDATED");
                vpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } else {
                validated = false;
                vpn = false;
            }
        } catch (Exception ignored) {
            // 忽略异常
        }
        // Stamped even after an exception, so the values left from a failed query are served for
        // the whole cache window.
        lastCheckTime = System.currentTimeMillis();
    }

    public static NetworkChecker getInstance() { // Double check locking
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new NetworkChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 判断网络是否连接
     */
    @TargetApi(23)
    public boolean isNetworkConnected(Context context) {
        // No active network, or any exception from the query, gives false.
        boolean conned = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    conned = true;
                }
            }
        } catch (Exception ignored) {
            // 忽略异常
        }
        return conned;
    }

    /**
     * 判断网络是否连接
     */
    public boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    // 结果缓存10秒
    public boolean isVpnActive(Context context) {
        // Refreshes only when more than 10000 ms have passed: a call 5 s after the last check
        // returns the cached flag, and a call at exactly 10000 ms still does.
        if (System.currentTimeMillis() - lastCheckTime > 10000) {
            refreshNetworkState(context);
        }

        return vpn;
    }

    // 结果缓存1秒
    @TargetApi(23)
    public boolean isValidated(Context context) {
        // The cached value is returned for under 1000 ms. At 1000 ms or later it refreshes, which
        // also restarts isVpnActive's 10 s window.
        if (System.currentTimeMillis() - lastCheckTime < 1000) {
            return validated;
        }
        refreshNetworkState(context);

        return validated;
    }
}
