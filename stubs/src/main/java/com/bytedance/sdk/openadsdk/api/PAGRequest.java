// Stand-in for the Pangle SDK's ad request (the SDK is not served by a registry here): the bid answer
// (ad string) of a server-side bid and the load timeout.
package com.bytedance.sdk.openadsdk.api;

public class PAGRequest {
    public void setAdString(String adString) {
    }

    public void setTimeout(int timeout) {
    }
}
