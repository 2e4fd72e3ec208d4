/*
 * Builds a fixed registry of ad adapter classes, grouped by ad type, once at class load, and hands
 * out the mediation managers under their lookup names. The static block first creates an empty
 * list for each key of ADAPTER_KEYS, then appends each network's classes section by section, so
 * every list keeps the order written here. getAdapterClass returns that one shared map, while
 * getManagerClass builds a new three-entry map on each call. Every class is referenced directly by
 * its literal, so each one must be present for this class to initialize.
 */
package com.adv.core;

import com.jh.adapters.A4gNativeCollaspBannerAdapter;
import com.jh.adapters.AdmobBannerAdapter;
import com.jh.adapters.AdmobCollaspBannerAdapter;
import com.jh.adapters.AdmobHotSplashAdapter;
import com.jh.adapters.AdmobInterstitialAdapter;
import com.jh.adapters.AdmobSplashAdapter;
import com.jh.adapters.AmazonC2SBannerAdapter;
import com.jh.adapters.AmazonC2SInterAdapter;
import com.jh.adapters.AmazonC2SVideoAdapter;
import com.jh.adapters.BigoNativeBannerAdapter;
import com.jh.adapters.BigoNativeInterAdapter;
import com.jh.adapters.AdmobVideoAdapter;
import com.jh.adapters.AdvApiBannerAdapter;
import com.jh.adapters.AdvApiIconAdapter;
import com.jh.adapters.AdvApiInterstitialAdapter;
import com.jh.adapters.AdvApiVideoAdapter;
import com.jh.adapters.FacebookBKSBannerAdapter;
import com.jh.adapters.FacebookBKSInterstitialAdapter;
import com.jh.adapters.FacebookBKSNativeBannerAdapter;
import com.jh.adapters.FacebookBKSVideoAdapter;
import com.jh.adapters.ZDravivanBannerAdapter;
import com.jh.adapters.ZDravivanS2SBannerAdapter;
import com.jh.adapters.InmobiBannerAdapter;
import com.jh.adapters.InmobiInterstitialAdapter;
import com.jh.adapters.InmobiNativeBannerAdapter;
import com.jh.adapters.InmobiNativeCollaspBannerAdapter;
import com.jh.adapters.InmobiS2SBannerAdapter;
import com.jh.adapters.InmobiS2SInterstitialAdapter;
import com.jh.adapters.InmobiVideoAdapter;
import com.jh.adapters.LevelplayBannerAdapter;
import com.jh.adapters.LevelplayC2SInterstitialAdapter;
import com.jh.adapters.LevelplayC2SVideoAdapter;
import com.jh.adapters.LevelplayInterstitialAdapter;
import com.jh.adapters.LevelplayVideoAdapter;
import com.jh.adapters.LineBannerAdapter;
import com.jh.adapters.LineInterstitialAdapter;
import com.jh.adapters.LineVideoAdapter;
import com.jh.adapters.MaxBannerAdapter;
import com.jh.adapters.MaxC2SBannerAdapter;
import com.jh.adapters.MaxC2SInterstitialAdapter;
import com.jh.adapters.MaxC2SVideoAdapter;
import com.jh.adapters.MaxHotSplashAdapter;
import com.jh.adapters.MaxInterstitialAdapter;
import com.jh.adapters.MaxNativeBannerAdapter;
import com.jh.adapters.MaxSplashAdapter;
import com.jh.adapters.MaxVideoAdapter;
import com.jh.adapters.MaxVideoInterstitialAdapter;
import com.jh.adapters.MolocoBannerAdapter;
import com.jh.adapters.MolocoInterstitialAdapter;
import com.jh.adapters.MolocoVideoAdapter;
import com.jh.adapters.OdeeoApp;
import com.jh.adapters.OdeeoNativeOverAdapter;
import com.jh.adapters.VungleHotSplashAdapter;
import com.jh.adapters.VungleS2SBannerAdapter;
import com.jh.adapters.VungleS2SHotSplashAdapter;
import com.jh.adapters.VungleS2SInterstitialAdapter;
import com.jh.adapters.VungleS2SNativeBannerAdapter;
import com.jh.adapters.VungleS2SSplashAdapter;
import com.jh.adapters.VungleS2SVideoAdapter;
import com.jh.adapters.YandexApp;
import com.jh.adapters.YandexBannerAdapter;
import com.jh.adapters.YandexCollaspBannerAdapter;
import com.jh.adapters.YandexCustomIntersAdapter;
import com.jh.adapters.YandexHotSplashAdapter;
import com.jh.adapters.YandexInterstitialAdapter;
import com.jh.adapters.YandexSplashAdapter;
import com.jh.adapters.YandexVideoAdapter;
import com.jh.adapters.MintegralS2SBannerAdapter;
import com.jh.adapters.MintegralS2SInterstitialAdapter;
import com.jh.adapters.MintegralS2SNativeBannerAdapter;
import com.jh.adapters.MintegralS2SNativeCollaspBannerAdapter;
import com.jh.adapters.TTAdFSVideoAdapter;
import com.jh.adapters.TTAdHotSplashAdapter;
import com.jh.adapters.TTAdS2SBannerAdapter;
import com.jh.adapters.TTAdS2SInterstitialAdapter;
import com.jh.adapters.TTAdS2SVideoAdapter;
import com.jh.adapters.TTAdVideoAdapter;
import com.jh.adapters.TTAdVideoInterstitialAdapter;
import com.jh.manager.AdmobAdsManager;
import com.jh.manager.AdsManager2;
import com.jh.manager.MaxAdsManager;
import com.jh.manager.BaseAdsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The ad networks built into the app: the manager of each mediation (by the names DAUAdzManager
 * looks up) and, per ad type, the adapter classes that the in-house controllers choose from by
 * platform id. Each network adds its manager and adapters here.
 */
public class AdsClassLoader {
    /**
     * These are the nine ad-type keys, and only they get a list. ADAPTERS.get with any other
     * string returns null, and such a call in the static block would throw NullPointerException
     * and fail class initialization, so these exact spellings must be used.
     */
    private static final String[] ADAPTER_KEYS = {"banner", "collaspBanner", "inters", "video", "splash", "hotSplash", "icon", "native_over", "app"};

    /**
     * Filled only in the static block, which the JVM runs once before first use, so readers see it
     * complete. It is handed out as is, not copied, so a caller that edits a list changes it for
     * every later caller.
     */
    private static final HashMap<String, List<Class<?>>> ADAPTERS = new HashMap<>();

    static {
        // This loop must run before any add below, because each ADAPTERS.get(...).add relies on
        // the list already existing.
        for (String key : ADAPTER_KEYS) {
            ADAPTERS.put(key, new ArrayList<Class<?>>());
        }
        // AdMob
        ADAPTERS.get("banner").add(AdmobBannerAdapter.class);
        // Arrays.asList plus addAll appends in the written order, here AdmobCollaspBannerAdapter
        // ahead of A4gNativeCollaspBannerAdapter.
        ADAPTERS.get("collaspBanner").addAll(Arrays.asList(AdmobCollaspBannerAdapter.class, A4gNativeCollaspBannerAdapter.class));
        ADAPTERS.get("inters").add(AdmobInterstitialAdapter.class);
        ADAPTERS.get("video").add(AdmobVideoAdapter.class);
        ADAPTERS.get("splash").add(AdmobSplashAdapter.class);
        ADAPTERS.get("hotSplash").add(AdmobHotSplashAdapter.class);
        // InMobi
        ADAPTERS.get("banner").addAll(Arrays.asList(InmobiBannerAdapter.class, InmobiNativeBannerAdapter.class, InmobiS2SBannerAdapter.class));
        ADAPTERS.get("collaspBanner").add(InmobiNativeCollaspBannerAdapter.class);
        ADAPTERS.get("inters").addAll(Arrays.asList(InmobiInterstitialAdapter.class, InmobiS2SInterstitialAdapter.class));
        ADAPTERS.get("video").add(InmobiVideoAdapter.class);
        // ironSource LevelPlay
        ADAPTERS.get("banner").add(LevelplayBannerAdapter.class);
        ADAPTERS.get("inters").addAll(Arrays.asList(LevelplayInterstitialAdapter.class, LevelplayC2SInterstitialAdapter.class));
        // A section only touches the lists it names. For example, LevelPlay adds nothing to
        // splash, hotSplash or collaspBanner.
        ADAPTERS.get("video").addAll(Arrays.asList(LevelplayVideoAdapter.class, LevelplayC2SVideoAdapter.class));
        // Mintegral (server-side bidding)
        ADAPTERS.get("banner").addAll(Arrays.asList(MintegralS2SBannerAdapter.class, MintegralS2SNativeBannerAdapter.class));
        ADAPTERS.get("collaspBanner").add(MintegralS2SNativeCollaspBannerAdapter.class);
        // Mintegral reaches banner, collaspBanner and inters, but not video.
        ADAPTERS.get("inters").add(MintegralS2SInterstitialAdapter.class);
        // Yandex
        ADAPTERS.get("banner").add(YandexBannerAdapter.class);
        ADAPTERS.get("collaspBanner").add(YandexCollaspBannerAdapter.class);
        ADAPTERS.get("inters").addAll(Arrays.asList(YandexInterstitialAdapter.class, YandexCustomIntersAdapter.class));
        ADAPTERS.get("video").add(YandexVideoAdapter.class);
        ADAPTERS.get("splash").add(YandexSplashAdapter.class);
        ADAPTERS.get("hotSplash").add(YandexHotSplashAdapter.class);
        // The app list ends with two classes, YandexApp here and OdeeoApp from the Odeeo section.
        ADAPTERS.get("app").add(YandexApp.class);
        // Pangle
        ADAPTERS.get("banner").add(TTAdS2SBannerAdapter.class);
        ADAPTERS.get("inters").addAll(Arrays.asList(TTAdS2SInterstitialAdapter.class, TTAdFSVideoAdapter.class));
        // Three Pangle classes go into video in one call, in this order.
        ADAPTERS.get("video").addAll(Arrays.asList(TTAdVideoAdapter.class, TTAdVideoInterstitialAdapter.class, TTAdS2SVideoAdapter.class));
        ADAPTERS.get("hotSplash").add(TTAdHotSplashAdapter.class);
        // Vungle
        ADAPTERS.get("banner").addAll(Arrays.asList(VungleS2SBannerAdapter.class, VungleS2SNativeBannerAdapter.class));
        ADAPTERS.get("inters").add(VungleS2SInterstitialAdapter.class);
        ADAPTERS.get("video").add(VungleS2SVideoAdapter.class);
        ADAPTERS.get("splash").add(VungleS2SSplashAdapter.class);
        // Vungle is the only network that adds two hotSplash classes.
        ADAPTERS.get("hotSplash").addAll(Arrays.asList(VungleHotSplashAdapter.class, VungleS2SHotSplashAdapter.class));
        // Moloco
        ADAPTERS.get("banner").add(MolocoBannerAdapter.class);
        ADAPTERS.get("inters").add(MolocoInterstitialAdapter.class);
        ADAPTERS.get("video").add(MolocoVideoAdapter.class);
        // AppLovin MAX
        // (MaxC2SBannerAdapter comes before MaxBannerAdapter: both claim bid id 859, the later one wins)
        ADAPTERS.get("banner").addAll(Arrays.asList(MaxNativeBannerAdapter.class, MaxC2SBannerAdapter.class, MaxBannerAdapter.class));
        // Moving a section reorders its classes within every list it touches. That matters
        // wherever two classes claim the same id, as with the MAX banners above.
        ADAPTERS.get("inters").addAll(Arrays.asList(MaxInterstitialAdapter.class, MaxC2SInterstitialAdapter.class));
        ADAPTERS.get("video").addAll(Arrays.asList(MaxVideoInterstitialAdapter.class, MaxVideoAdapter.class, MaxC2SVideoAdapter.class));
        ADAPTERS.get("splash").add(MaxSplashAdapter.class);
        ADAPTERS.get("hotSplash").add(MaxHotSplashAdapter.class);
        // Amazon APS (client-side bidding)
        ADAPTERS.get("banner").add(AmazonC2SBannerAdapter.class);
        ADAPTERS.get("inters").add(AmazonC2SInterAdapter.class);
        ADAPTERS.get("video").add(AmazonC2SVideoAdapter.class);
        // Bigo
        ADAPTERS.get("banner").add(BigoNativeBannerAdapter.class);
        ADAPTERS.get("inters").add(BigoNativeInterAdapter.class);
        // Odeeo (audio icon ads)
        ADAPTERS.get("native_over").add(OdeeoNativeOverAdapter.class);
        // Odeeo is the only source of native_over, just as the AdvApi section below is the only
        // source of icon.
        ADAPTERS.get("app").add(OdeeoApp.class);
        // LINE (FIVE)
        ADAPTERS.get("banner").add(LineBannerAdapter.class);
        ADAPTERS.get("inters").add(LineInterstitialAdapter.class);
        ADAPTERS.get("video").add(LineVideoAdapter.class);
        // Meta Audience Network (bidding kit)
        ADAPTERS.get("banner").addAll(Arrays.asList(FacebookBKSBannerAdapter.class, FacebookBKSNativeBannerAdapter.class));
        ADAPTERS.get("inters").add(FacebookBKSInterstitialAdapter.class);
        ADAPTERS.get("video").add(FacebookBKSVideoAdapter.class);
        // Dravivan (Zmaticoo)
        ADAPTERS.get("banner").addAll(Arrays.asList(ZDravivanBannerAdapter.class, ZDravivanS2SBannerAdapter.class));
        // House ads (AdvApi: ADPLAT_ID 0 serves the platform ids of AdvApiAdapterConfig; AdvApiVideoIntersAdapter
        // shares id 0 with AdvApiInterstitialAdapter, and a controller keeps one class an id)
        ADAPTERS.get("banner").add(AdvApiBannerAdapter.class);
        // The house-ad classes sit last in banner, inters and video, after every outside network.
        ADAPTERS.get("inters").add(AdvApiInterstitialAdapter.class);
        ADAPTERS.get("video").add(AdvApiVideoAdapter.class);
        // After this last section, banner holds 23 classes, inters 19, video 17, hotSplash 6,
        // collaspBanner 5, splash 4, app 2, and icon and native_over 1 each.
        ADAPTERS.get("icon").add(AdvApiIconAdapter.class);
    }

    /**
     * Builds a new map on each call, so a caller can change its copy without affecting others. The
     * three values are the managers' own getInstance results; for example, key DAUAdsManagerMAX
     * gives MaxAdsManager.getInstance().
     */
    public static HashMap<String, BaseAdsManager> getManagerClass() {
        HashMap<String, BaseAdsManager> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", AdsManager2.getInstance());
        managers.put("DAUAdsManagerAdmob", AdmobAdsManager.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());
        return managers;
    }

    /**
     * Returns the shared static map itself, keyed by ADAPTER_KEYS. Every key maps to a list, and
     * the static block puts at least one class in each.
     */
    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        return ADAPTERS;
    }
}
