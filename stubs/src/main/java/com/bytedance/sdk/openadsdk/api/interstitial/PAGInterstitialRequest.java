// Stand-in for the Pangle SDK's interstitial ad request (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGInterstitialRequest extends PAGRequest {
}
