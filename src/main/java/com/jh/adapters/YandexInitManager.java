/*
 * Provides one shared YandexInitManager that starts the Yandex ads SDK for the adapters.
 * initPlatforSDK moves the work to the main thread when called from elsewhere. initYandexSDK first
 * tries ProviderHookUtils and, if that throws, falls back to MobileAds.initialize, reporting
 * success through OnInitSuccess either way.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;
import com.common.game.utils.ProviderHookUtils;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

@Keep
public class YandexInitManager extends AppBaseInitManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    static volatile YandexInitManager instance;

    public static YandexInitManager getInstance() {
        if (instance == null) {
            synchronized (YandexInitManager.class) {
                if (instance == null) {
                    instance = new YandexInitManager();
                }
            }
        }
        return instance;
    }

    private YandexInitManager() {
        TAG = "YandexInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Runs inline on the main thread and otherwise posts to it, so initYandexSDK always runs
        // on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initYandexSDK();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initYandexSDK();
                }
            });
        }
    }

    private void initYandexSDK() {
        // Without a current application nothing is initialized and no success is reported.
        if (UserAppHelper.curApp() == null){
            return;
        }
        try {
            ProviderHookUtils.getInstance().initYandexProvider(UserAppHelper.curApp());
            OnInitSuccess("");
        } catch (Exception e) {
            // Fall back to the regular SDK initialization
            MobileAds.initialize(UserAppHelper.curApp(), new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    OnInitSuccess("");
                }
            });
        }
    }
}
