// Stand-in for the Vungle SDK: a rewarded ad (see BaseFullscreenAd); closing it after it played earns the
// reward, reported before the end.
package com.vungle.ads;

import android.content.Context;

import adstandin.PlaceholderAd;

public class RewardedAd extends BaseFullscreenAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, "Vungle rewarded ad", PlaceholderAd.REWARDED);
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    @Override
    void closed() {
        tell(l -> ((RewardedAdListener) l).onAdRewarded(this));
        super.closed();
    }
}
