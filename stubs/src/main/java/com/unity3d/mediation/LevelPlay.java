// Stand-in for the ironSource LevelPlay SDK's entry point (the SDK is not served by a registry here): init answers success on
// the main looper; the ad classes load only after it, clear their auction at the bid floor (or
// the stand-in's base price) and report each impression to the impression listeners.
package com.unity3d.mediation;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelPlay {
    /** Revenue of an impression won without a bid floor. */
    private static final double BASE_REVENUE = 0.001d;
    private static final List<LevelPlayImpressionDataListener> IMPRESSION_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile String appKey;
    private static volatile boolean consent;

    private LevelPlay() {
    }

    public static void init(Context context, final LevelPlayInitRequest request, final LevelPlayInitListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.appKey)) {
                    listener.onInitFailed(new LevelPlayInitError("empty app key"));
                    return;
                }
                appKey = request.appKey;
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        IMPRESSION_LISTENERS.add(listener);
    }

    /**
     * (Stand-in internal, used by its ad classes.) The error that fails a load, or null when the
     * ad unit can load.
     */
    public static LevelPlayAdError loadError(String adUnitId) {
        if (appKey == null) {
            return new LevelPlayAdError(adUnitId, 510, "LevelPlay is not initialized");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new LevelPlayAdError(adUnitId, 1020, "Empty ad unit id");
        }
        return null;
    }

    /** (Stand-in internal.) The info of an ad won at the given bid floor (a price per thousand). */
    public static LevelPlayAdInfo win(String adUnitId, String adFormat, double bidFloor) {
        return new LevelPlayAdInfo(adUnitId, adFormat, bidFloor > 0 ? bidFloor / 1000 : BASE_REVENUE);
    }

    /** (Stand-in internal.) Tells the impression listeners that the ad was shown. */
    public static void impression(LevelPlayAdInfo adInfo) {
        for (LevelPlayImpressionDataListener listener : IMPRESSION_LISTENERS) {
            listener.onImpressionSuccess(new LevelPlayImpressionData(adInfo));
        }
    }
}
