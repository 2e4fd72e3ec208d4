package com.facebook.ads;

public final class Hgeb_2 {

  /**
   * Builds a {@link com.facebook.ads.FullScreenAd.ShowAdConfig} from a {@link
   * com.facebook.ads.RewardedInterstitialAd.RewardedInterstitialAdShowConfigBuilder}.
   */
  public static FullScreenAd.ShowAdConfig wABi(
      RewardedInterstitialAd.RewardedInterstitialAdShowConfigBuilder builder) {
    // Delegates entirely to build_2; no checks or defaults are added here.
    return builder.build_2();
  }
}
