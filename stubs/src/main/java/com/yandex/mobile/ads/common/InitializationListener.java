// Stand-in for the Yandex Mobile Ads SDK: told when MobileAds.initialize has completed.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
