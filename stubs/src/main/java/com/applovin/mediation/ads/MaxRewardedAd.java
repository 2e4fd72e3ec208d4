// Stand-in for AppLovin MAX's rewarded ad (the SDK is not served by a registry here): the
// placeholder, see PlaceholderFullscreenAd; closing it rewards the user, then hides it. One
// instance per ad unit id, as getInstance promises.
package com.applovin.mediation.ads;

import android.app.Activity;

import adstandin.PlaceholderAd;
import com.applovin.impl.PlaceholderFullscreenAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends PlaceholderFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED, PlaceholderAd.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void showAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void onClosing(MaxAd ad) {
        MaxAdListener listener = getListener();
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
            });
        }
    }
}
