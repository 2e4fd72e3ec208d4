package com.common.game.utils;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Starts an ad SDK's init content provider by hand, when the app wants the SDK set up later than
 * at process start: each provider that the manifest declares in the SDK's package is created and
 * attached, as the system does at start.
 */
public class ProviderHookUtils {
    private static final String YANDEX_ADS_PACKAGE = "com.yandex.mobile.ads.";

    private static volatile ProviderHookUtils instance;

    public static ProviderHookUtils getInstance() {
        if (instance == null) {
            synchronized (ProviderHookUtils.class) {
                if (instance == null) {
                    instance = new ProviderHookUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Throws when the manifest declares no Yandex ads provider or one cannot be created; the caller
     * then initializes the SDK the regular way.
     */
    public void initYandexProvider(Context context) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        boolean started = false;
        if (packageInfo.providers != null) {
            for (ProviderInfo providerInfo : packageInfo.providers) {
                if (providerInfo.name != null && providerInfo.name.startsWith(YANDEX_ADS_PACKAGE)) {
                    ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
                    provider.attachInfo(context, providerInfo);
                    started = true;
                }
            }
        }
        if (!started) {
            throw new IllegalStateException("no Yandex ads provider in the manifest");
        }
    }
}
