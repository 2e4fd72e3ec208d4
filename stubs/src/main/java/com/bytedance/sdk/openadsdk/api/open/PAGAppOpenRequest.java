// Stand-in for the Pangle SDK's app-open ad request (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGAppOpenRequest extends PAGRequest {
}
