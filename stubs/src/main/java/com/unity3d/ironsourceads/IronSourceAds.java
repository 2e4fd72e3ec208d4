// Stand-in for the ironSource Ads (demand-only) SDK's entry point (the SDK is not served by a registry here): init answers
// success on the main looper and keeps the formats the demand-only loads may use.
package com.unity3d.ironsourceads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IronSourceAds {
    public enum AdFormat {
        BANNER, INTERSTITIAL, REWARDED
    }

    private static volatile List<AdFormat> initFormats;
    private static volatile boolean consent;
    private static final Map<String, String> META_DATA = new HashMap<>();

    private IronSourceAds() {
    }

    public static void init(Context context, final InitRequest request, final InitListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.appKey)) {
                    listener.onInitFailed(new IronSourceError(501, "empty app key"));
                    return;
                }
                initFormats = request.legacyAdFormats;
                listener.onInitSuccess();
            }
        });
    }

    /** (Stand-in internal, used by the demand-only loads.) Whether init enabled the format. */
    public static boolean isInitialized(AdFormat format) {
        List<AdFormat> formats = initFormats;
        return formats != null && formats.contains(format);
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void setMetaData(String key, String value) {
        synchronized (META_DATA) {
            META_DATA.put(key, value);
        }
    }
}
