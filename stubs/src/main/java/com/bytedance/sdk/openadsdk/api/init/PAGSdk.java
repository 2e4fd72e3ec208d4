// Stand-in for the Pangle SDK's entry point (the SDK is not served by a registry here): init keeps the
// application context for the placeholder views and answers success on the main looper.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import adstandin.PlaceholderAd;

public class PAGSdk {
    private static Context context;
    private static String appId = "";

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context ctx, PAGConfig config, final PAGInitCallback callback) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = config.appId;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    /** The context handed to init, for the views of the loaded ads. */
    public static Context getContext() {
        return context;
    }

    /** The token sent with a bid request: names the app this SDK was started for. */
    public static String getBiddingToken() {
        return "pangle-standin:" + appId;
    }

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
