/*
 * Gives platform ids 844 and 232 to this Yandex setup and starts the Yandex SDK at app startup,
 * unless specialDelayInit says to defer it under the yandex_initsdk_delay key.
 */
package com.jh.adapters;

import android.app.Application;

import androidx.annotation.Keep;

@Keep
public class YandexApp extends DAUAdsApp{

    public static final int[] PLAT_IDS = {844,232};
    private static final String YANDEX_DELAY_INIT_KEY = "yandex_initsdk_delay"; // yandex 延迟初始化的key

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        if (specialDelayInit(YANDEX_DELAY_INIT_KEY)) {
            return;
        }
        YandexInitManager.getInstance().initSDK(application,"",null);
    }
}
