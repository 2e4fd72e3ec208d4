// Stand-in for the Mintegral SDK's init callback (the SDK is not served by a registry here).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
