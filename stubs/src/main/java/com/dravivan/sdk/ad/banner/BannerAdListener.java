// Stand-in for the Dravivan ads SDK's banner callbacks (see BannerAd); each does nothing unless overridden.
package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.dravivan.sdk.ad.utils.error.Error;

public abstract class BannerAdListener {
    public void onBannerAdReady(String id, View bannerView) {
    }

    public void onBannerAdFailed(String id, Error error) {
    }

    public void onBannerAdShow(String id) {
    }

    public void onBannerAdShowFailed(String id, Error error) {
    }

    public void onBannerAdClicked(String id) {
    }

    public void onBannerAdClosed(String id) {
    }
}
