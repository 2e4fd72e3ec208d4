// Stand-in for the InMobi SDK's entry point (the SDK is not served by a registry here): init answers
// success on the main looper and keeps the account id; the bid token carries the request's extras.
package com.inmobi.sdk;

import android.content.Context;

import adstandin.PlaceholderAd;

import org.json.JSONObject;

import java.util.Map;

public final class InMobiSdk {
    private static volatile String accountId;
    private static volatile boolean ageRestricted;

    private InMobiSdk() {
    }

    public static void init(Context context, final String id, JSONObject consent, final SdkInitializationListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                accountId = id;
                if (listener != null) {
                    listener.onInitializationComplete(null);
                }
            }
        });
    }

    /** Whether init has completed; ads load only after it. */
    public static boolean isSDKInitialized() {
        return accountId != null;
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }

    /** The token a server-side bid request carries: the account, the extras and the keywords; null before init. */
    public static String getToken(Map<String, String> extras, String keywords) {
        if (!isSDKInitialized()) {
            return null;
        }
        try {
            return new JSONObject().put("account", accountId).put("ageRestricted", ageRestricted)
                    .put("extras", new JSONObject(extras)).put("keywords", keywords).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
