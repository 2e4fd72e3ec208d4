// Stand-in for the Dravivan ads SDK's banner callbacks (see BannerAd).
package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.dravivan.sdk.ad.utils.error.Error;

public interface BannerAdListener {
    void onBannerAdReady(String id, View bannerView);

    void onBannerAdFailed(String id, Error error);

    void onBannerAdShow(String id);

    void onBannerAdShowFailed(String id, Error error);

    void onBannerAdClicked(String id);

    void onBannerAdClosed(String id);
}
