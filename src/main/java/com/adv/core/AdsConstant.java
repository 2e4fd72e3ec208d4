package com.adv.core;

/**
 * The app's ad and publishing settings, read by name through ConstantReader. A setting left out
 * takes the default that its reader gives.
 */
public class AdsConstant {
    /** 1: published abroad (Google Play), with the overseas ad config AdzConfig_OTHER. */
    public static final int AppLocation = 1;
    public static final boolean ShowBannerAd = true;
    public static final boolean ShowInterstitialAd = true;
    public static final boolean ShowSplashAd = true;
    public static final boolean ShowVideoAd = true;
    /** The crash reporting (Bugly) app id and key: placeholders of this app. */
    public static final String BUGLY_ID = "dlbackendbuglyid";
    public static final String BUGLY_KEY = "dlbackendbuglykey";
    /** The privacy policy and terms of service pages, where no online parameter names them: placeholders of this app. */
    public static final String OnlinePrivacyPolicyUrl = "https://privacy.example/privacy.html";
    public static final String OnlineTermsServiceUrl = "https://privacy.example/terms.html";
}
