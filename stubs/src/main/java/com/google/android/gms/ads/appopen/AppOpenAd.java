// Stand-in for the Google Mobile Ads SDK (AdMob): an app-open (splash) ad, shown as a red placeholder.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenPlaceholderAd;
import com.google.android.gms.ads.PlaceholderAds;

public class AppOpenAd extends FullScreenPlaceholderAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // The context goes to the shared load, which never reads it, while the SDK uses it to
        // load.
        load(context, adUnitId, request, new Factory<AppOpenAd>() {
            @Override
            public AppOpenAd create(String id) {
                return new AppOpenAd(id);
            }
        }, callback);
    }

    public void show(Activity activity) {
        showPlaceholder(activity, "AdMob app open", PlaceholderAds.COLOR_APP_OPEN, null);
    }
}
