// Stand-in for the Pangle SDK's rewarded ad request (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGRewardedRequest extends PAGRequest {
}
