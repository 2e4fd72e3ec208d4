// Stand-in for the Moloco SDK's entry point: initialization always succeeds (on the main looper); an ad is
// created only after it, for a non-empty ad unit id, and handed to the callback on the main looper.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;
import com.moloco.sdk.publisher.init.MolocoInitParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.function.Function;

public final class Moloco {
    private static volatile boolean initialized;
    private static volatile Context appContext;

    private Moloco() {
    }

    public static void initialize(MolocoInitParams params, MolocoInitializationListener listener) {
        appContext = params.getAppContext();
        // Initialization always reports SUCCESS here, unlike the real SDK, which can report
        // FAILURE.
        PlaceholderAd.post(() -> {
            initialized = true;
            listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.SUCCESS, "Initialized"));
        });
    }

    public static void createBanner(String adUnitId, String watermark, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        create(adUnitId, id -> new Banner(appContext, id), callback);
    }

    public static void createInterstitial(String adUnitId, String watermark, Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(adUnitId, InterstitialAd::new, callback);
    }

    public static void createRewardedInterstitial(String adUnitId, String watermark,
                                                  Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(adUnitId, RewardedInterstitialAd::new, callback);
    }

    private static <T> void create(String adUnitId, Function<String, T> factory, Function2<T, MolocoAdError.AdCreateError, Unit> callback) {
        PlaceholderAd.post(() -> {
            if (!initialized) {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
            } else if (TextUtils.isEmpty(adUnitId)) {
                callback.invoke(null, MolocoAdError.AdCreateError.INVALID_AD_UNIT_ID);
            } else {
                callback.invoke(factory.apply(adUnitId), null);
            }
        });
    }
}
