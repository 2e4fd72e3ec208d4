// Stand-in for the Pangle SDK's load callbacks (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
