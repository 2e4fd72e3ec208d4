/*
 * Builds Google Mobile Ads requests that carry a consent flag, caller-supplied user data and a
 * per-request union id for every mediation adapter the request may reach. A lazily created
 * singleton resolves optional adapter classes by name when it is constructed, so adapters that are
 * not packaged are skipped later. getRequest and getRequestWithBundle both go through
 * getRequestBuilder, which first rewrites the SDK-wide request configuration and then has
 * addUnionIdBundle attach one shared bundle to each compile-time and reflectively found adapter
 * class. getRequestWithBundle also lets AmazonManager add its extras to the same builder before
 * the request is built.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.ApplovinAdapter;
import com.common.common.ConstantReader;
import com.common.common.utils.ConfigValueParser;
import com.five_corp.googleads.FiveGADCustomEventBannerAd;
import com.five_corp.googleads.FiveGADCustomEventInterstitialAd;
import com.five_corp.googleads.FiveGADCustomEventRewardedAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.api.APICustomAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.bidmachine.waterfall.BidMachineWaterfallAdapter;
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent;
import com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter;
import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.ads.mediation.ironsource.IronSourceRewardedAdapter;
import com.google.ads.mediation.line.LineMediationAdapter;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityBannerAd;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.AdsCommonHelper;
import com.dravivan.sdk.mediation.admob.AdmobAdapter;
import com.dravivan.sdk.mediation.admob.ZmaticooNativeBannerAdapter;
import com.mbrg.adapter.custom.banneradapter.MBridgeCustomAdapterBanner;
import com.mbrg.adapter.custom.interstitialadapter.MBridgeCustomAdapterInterstitial;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter;
import com.reklamup.ads.admob.AdmobCustomEventBanner;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;
import com.vungle.mediation.VungleAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdmobManager {

    /**
     * Fully qualified name of the same AdMobAdapter class whose extras bundle getRequestBuilder
     * fills with npa and user data.
     */
    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    /**
     * Fully qualified name of APICustomAdapter, the one adapter that addUnionIdBundle registers
     * both as network extras and as custom event extras.
     */
    public static String API_ADAPTER_NAME = "com.google.ads.mediation.api.APICustomAdapter";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    static volatile AdmobManager instance;
    /**
     * Filled by the constructor through name lookups; every failed lookup stores null, and because
     * this is a set, all failures collapse into a single null entry, which addUnionIdBundle skips.
     */
    private Set<Class<? extends MediationExtrasReceiver>> classReceiver = new HashSet<>();
    /**
     * Iterated by addUnionIdBundle, which registers each class through addCustomEventExtrasBundle
     * and skips null entries.
     */
    private Set<Class<? extends CustomEvent>> classesCustomEvent = new HashSet<>();

    /**
     * Holds the builder from the most recent getRequestBuilder call; each call replaces it with a
     * fresh builder.
     */
    private AdRequest.Builder requestBuilder = null;

    /**
     * The unlocked first check avoids taking the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdmobManager getInstance() {
        if (null == instance) {
            synchronized (AdmobManager.class) {
                if (null == instance) instance = new AdmobManager();
            }
        }
        return instance;
    }

    /**
     * Each name goes through Class.forName; a library that is not packaged yields null instead of
     * an exception, so the same manager works with any subset of these optional adapters.
     */
    public AdmobManager() {
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapInterstitialCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapRewardedCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBannerCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBaseCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationInterstitialCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationRewardedVideoCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.customevent.PangleCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.PangleMediationAdapter"));
    }

    /**
     * Returns the class for className, or null when loading fails for any reason, because every
     * Throwable from Class.forName is swallowed, including errors raised while initializing the
     * class.
     */
    @SuppressWarnings("unchecked")

    private Class<? extends CustomEvent> getCustomEventChildClassByName(String className) {
        Class<? extends CustomEvent> c = null;
        try {
            c = (Class<? extends CustomEvent>) Class.forName(className);
        } catch (Throwable e) {
        }
        return c;
    }

    /**
     * Same null-on-failure lookup as getCustomEventChildClassByName, typed for the extras
     * receivers the constructor collects.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends MediationExtrasReceiver> getReceiverChildClassByName(String className) {
        Class<? extends MediationExtrasReceiver> c = null;
        try {
            c = (Class<? extends MediationExtrasReceiver>) Class.forName(className);
        } catch (Throwable e) {
        }
        return c;
    }

    public void init() {

    }

    /**
     * Returns a new builder whose AdMobAdapter extras carry the consent flag and user data and
     * whose other adapters get the union id bundle; as a side effect every call also replaces the
     * global request configuration.
     */
    private AdRequest.Builder getRequestBuilder(Context context, HashMap<String, Object> user_data, String unionId) {

        Bundle extras = new Bundle();
        // When personalized ads are not allowed, npa=1 is put into the AdMobAdapter extras so this
        // request asks for non-personalized ads.
        if (!AdsCommonHelper.getInstance().isAllowPersonalAds(context)) {
            extras.putString("npa", "1");
        }

        // A null or empty map adds nothing; otherwise each value is turned into a string by
        // ConfigValueParser with "" as the fallback, and since this runs after the npa step, a
        // user_data key named npa would overwrite it.
        if (null != user_data && user_data.size() > 0) {
            for (Map.Entry<String, Object> entry : user_data.entrySet()) {
                extras.putString(entry.getKey(), ConfigValueParser.parseString(entry.getValue(),""));
            }
        }
        // Starting from the current global configuration keeps settings made elsewhere; when the
        // family flag is off, that same configuration is simply set back unchanged.
        RequestConfiguration.Builder configBuilder = MobileAds.getRequestConfiguration().toBuilder();
        // With the AdsFamilyProject constant true, requests are tagged child-directed and under
        // the age of consent and capped at G-rated content; the default false leaves the tags as
        // they were.
        if (ConstantReader.getAdsContantValueBool("AdsFamilyProject", false)) {
            configBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        // This setting is process-wide, so it affects every later request made through MobileAds,
        // not just the builder returned here.
        MobileAds.setRequestConfiguration(configBuilder.build());

        requestBuilder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras);

        addUnionIdBundle(requestBuilder, unionId);

        return requestBuilder;
    }

    /**
     * One Bundle holding admobUnionId is shared by every registration below, so a later change to
     * it would reach all adapters at once; a null unionId is stored as a null value.
     */
    private void addUnionIdBundle(AdRequest.Builder builder, String unionId) {
        Bundle admobBundle = new Bundle();
        admobBundle.putString("admobUnionId", unionId);
        // Classes listed here must be on the compile classpath; optional adapters are registered
        // through the reflective sets below instead.
        builder.addNetworkExtrasBundle(com.reklamup.ads.custom.AdmobCollaspBannerAdapter.class, admobBundle)
                .addNetworkExtrasBundle(AdmobCustomEventBanner.class, admobBundle)
                .addNetworkExtrasBundle(AdmobCustomEventInterstitial.class, admobBundle)
                .addNetworkExtrasBundle(AdmobCustomEventRewarded.class, admobBundle)
                .addNetworkExtrasBundle(ApplovinAdapter.class, admobBundle)
                .addNetworkExtrasBundle(AppLovinMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(IronSourceAdapter.class, admobBundle)
                .addNetworkExtrasBundle(IronSourceMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(IronSourceRewardedAdapter.class, admobBundle)
                .addNetworkExtrasBundle(InMobiAdapter.class, admobBundle)
                .addNetworkExtrasBundle(InMobiMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(InmobiCollaspAdapter.class, admobBundle)
                .addNetworkExtrasBundle(UnityAdapter.class, admobBundle)
                .addNetworkExtrasBundle(UnityBannerAd.class, admobBundle)
                .addNetworkExtrasBundle(UnityMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(VungleAdapter.class, admobBundle)
                .addNetworkExtrasBundle(com.vungle.mediation.VungleInterstitialAdapter.class, admobBundle)
                .addNetworkExtrasBundle(VungleMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(AdmobNewRewardVideoAdapter.class, admobBundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterBanner.class, admobBundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitial.class, admobBundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitialVideoNative.class, admobBundle)
                .addNetworkExtrasBundle(MintegralCollaspBannerAdapter.class, admobBundle)
                .addNetworkExtrasBundle(MintegralMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(FacebookMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(FiveGADCustomEventBannerAd.class, admobBundle)
                .addNetworkExtrasBundle(FiveGADCustomEventInterstitialAd.class, admobBundle)
                .addNetworkExtrasBundle(FiveGADCustomEventRewardedAd.class, admobBundle)
                .addNetworkExtrasBundle(LineMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(APICustomAdapter.class, admobBundle)
                .addCustomEventExtrasBundle(APICustomAdapter.class,admobBundle)
                .addNetworkExtrasBundle(BidMachineWaterfallAdapter.class, admobBundle)
                .addNetworkExtrasBundle(AdmobAdapter.class, admobBundle)
                .addNetworkExtrasBundle(com.google.ads.mediation.moloco.AdmobAdapter.class, admobBundle)
                .addNetworkExtrasBundle(BigoAdsCustomEvent.class, admobBundle)
                .addNetworkExtrasBundle(BigoCollaspBannerAdapter.class, admobBundle)
                .addNetworkExtrasBundle(FyberMediationAdapter.class, admobBundle)
                .addNetworkExtrasBundle(ZmaticooNativeBannerAdapter.class, admobBundle)

        ;
        //将未导入的类支持
        for(Class<? extends MediationExtrasReceiver> c : classReceiver){
            // Null marks a class name that failed to load in the constructor, so only classes that
            // actually loaded get the bundle.
            if(c != null){
                builder.addNetworkExtrasBundle(c,admobBundle);
            }
        }
        for (Class<? extends CustomEvent> ce : classesCustomEvent){
            if(ce != null){
                builder.addCustomEventExtrasBundle(ce,admobBundle);
            }
        }
    }

    /**
     * Builds a request with consent, user data and union id extras; each call also re-applies the
     * global request configuration.
     */
    public AdRequest getRequest(Context context, HashMap<String, Object> user_data, String unionId) {
        AdRequest.Builder builder = getRequestBuilder(context, user_data, unionId);

        return builder.build();
    }

    /**
     * Same as getRequest, except AmazonManager can add its config-dependent extras to the builder
     * before build, so they go into this request.
     */
    public AdRequest getRequestWithBundle(Context context, HashMap<String, Object> user_data, DAUAdzBaseConfig config, String unionId) {

        AdRequest.Builder builder = getRequestBuilder(context, user_data, unionId);

        AmazonManager.getInstance().addAmazonBundle(context, config, builder, unionId);

        return builder.build();
    }
}
