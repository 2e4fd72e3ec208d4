// Stand-in for the ironSource Ads (demand-only) SDK's init callback (the SDK is not served by a registry here).
package com.unity3d.ironsourceads;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InitListener {
    void onInitFailed(IronSourceError error);

    void onInitSuccess();
}
