// Stand-in for the Pangle SDK's show callbacks (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
