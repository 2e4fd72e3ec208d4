// Stand-in for the Mintegral SDK's entry point (the SDK is not served by a registry here): init answers success on the main
// looper (fails on an empty app id or key); consent and COPPA settings are kept.
package com.mbridge.msdk;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static volatile boolean initialized;
    private final Map<String, Integer> privateInfo = new HashMap<>();
    private int consentStatus;
    private boolean coppa;

    public void setUserPrivateInfoType(Context context, String key, int status) {
        privateInfo.put(key, status);
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setCoppaStatus(Context context, boolean isCoppa) {
        coppa = isCoppa;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(final Map<String, String> configuration, Context context, final SDKInitStatusListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(configuration.get("appId")) || TextUtils.isEmpty(configuration.get("appKey"))) {
                    listener.onInitFail("empty app id or app key");
                    return;
                }
                initialized = true;
                listener.onInitSuccess();
            }
        });
    }

    /** (Stand-in internal, used by its ad classes.) Whether init has completed. */
    public static boolean isInitialized() {
        return initialized;
    }
}
