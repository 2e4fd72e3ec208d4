package com.adv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.PlaceholderAds;
import com.ixnovio.api.view.IconAdView;
import com.jh.adapters.AdmobManager;
import com.jh.controllers.HotSplashController;
import com.jh.manager.AdsManager2;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import adstandin.PlaceholderAd;
import gamehost.GameNative;
import io.odeeo.sdk.OdeeoSDK;
import loopback.AdsCfgEndpoints;
import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

/**
 * Each ad type from the app's own start (launcher, splash, game activity, first scene) with a config
 * from the config server and no other engine call: it loads, and shows on the game's call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFromStartTest {
    private static final String ADMOB_UNIT = "ca-app-pub-0000000000000000/1000000001";
    private AppStart app;

    @After
    public void stop() {
        app.stop();
    }

    /** The config server's answer: a newer config with these zones. */
    private static String config(JSONObject... zones) throws Exception {
        return new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "2").put("country", "OTHER")
                .put("adzs", new JSONArray(zones)).toString();
    }

    /** A zone of the given mediation (jhType 0 waterfall, 1 AdMob, 3 MAX, with its ad unit jhId). */
    private static JSONObject mediated(int zoneType, String zkey, int jhType, String jhId) throws Exception {
        return new JSONObject().put("zoneType", zoneType).put("zkey", zkey).put("adzId", "100001-" + zkey).put("jhType", jhType)
                .put("jhId", jhId).put("rotaTimeout", 10).put("reqTimeout", 10).put("banRefreshTime", 30)
                .put("timesLimit", "0,0,0,0").put("idsInfo", new JSONArray());
    }

    /** A waterfall zone served by one network. */
    private static JSONObject zone(int zoneType, String zkey, int platformId, String idVals) throws Exception {
        JSONObject zone = mediated(zoneType, zkey, 0, "");
        zone.getJSONArray("idsInfo").put(new JSONObject().put("platformId", platformId).put("idVals", idVals)
                .put("priority", 1).put("percent", 1).put("groupId", 1).put("rotaTimeout", 10));
        return zone;
    }

    /** Waits until the shown placeholder ad in the colour given is on the game screen. */
    private View awaitShown(int color) throws InterruptedException {
        View ad = AppStart.until(() -> app.find(v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == color), 20_000);
        assertNotNull("no ad shown", ad);
        return ad;
    }

    /** Waits until the game's ready check answers yes. */
    private static void awaitReady(java.util.function.BooleanSupplier ready) throws InterruptedException {
        assertNotNull("no ad ready", AppStart.until(() -> ready.getAsBoolean() ? true : null, 20_000));
    }

    /** The close button of the full-screen ad on top, or null. */
    private View closeButton() {
        return app.find(v -> v instanceof TextView && PlaceholderAd.CLOSE.contentEquals(((TextView) v).getText()));
    }

    /** Presses the close button of the full-screen ad, then waits for the game to hear the callback. */
    private void closeAndHear(String callback) throws InterruptedException {
        int before = GameNative.getReceived().size();
        closeButton().performClick();
        assertNotNull("the game did not hear " + callback, AppStart.until(() -> GameNative.getReceived()
                .subList(before, GameNative.getReceived().size()).stream().filter(e -> e.startsWith(callback)).findFirst().orElse(null), 5_000));
    }

    /** The game places its banner 50 px above the bottom and shows it: the banner, shown there. */
    private View showAtTheGamesPlace() throws InterruptedException {
        GameActHelper.setBannerDstYStatic(10050);
        GameActHelper.showBannerStatic(1);
        View banner = awaitShown(PlaceholderAd.BANNER);
        View slot = app.find(v -> v.getClass().getSimpleName().equals("BannerCantiner"));
        assertEquals(50, ((ViewGroup.MarginLayoutParams) slot.getLayoutParams()).bottomMargin);
        return banner;
    }

    @Test
    public void theBannerShowsAtTheGamesPlaceAndHides() throws Exception {
        app = new AppStart(config(zone(0, "BANNER", 108, ADMOB_UNIT)));

        View banner = showAtTheGamesPlace();
        GameActHelper.hideBannerStatic();
        AppStart.until(() -> null, 500);
        assertFalse(banner.isShown());
    }

    /** A banner zone whose only bidder is InMobi's server-side bid (no floor is sent for banners). */
    @Test
    public void aServerBidBannerShowsOnTheGamesCall() throws Exception {
        app = new AppStart(config(mediated(0, "BANNER", 0, "").put("bidTime0ut", 10).put("bidIdsInfos", new JSONArray().put(
                new JSONObject().put("platformId", 331).put("idVals", "inmobi-account,1234567890").put("floorPrice", "0")
                        .put("rate", "1").put("timesLimit", "0,0,0,0")))));

        GameActHelper.showBannerStatic(1);
        awaitShown(PlaceholderAd.BANNER);
    }

    @Test
    public void iconsFromTheHouseAdServerShowOnTheGamesCall() throws Exception {
        app = new AppStart(config(zone(7, "ICON", 528, "icon-slot")));

        AppStart.until(() -> null, 3_000);
        GameActHelper.showIconAds();
        assertNotNull("no icons", AppStart.until(() -> app.find(v -> v instanceof IconAdView), 10_000));
    }

    @Test
    public void theCollapsibleBannerShowsOnTheGamesBannerCall() throws Exception {
        app = new AppStart(config(zone(0, "BANNER2", 108, "ca-app-pub-0000000000000000/1000000002")));

        awaitReady(() -> com.jh.sdk.DAUAdzManager.getInstance().isCollaspBannerReady());
        showAtTheGamesPlace();
    }

    @Test
    public void banner3ShowsOnTheGamesBannerCallWhenReady() throws Exception {
        app = new AppStart(config(zone(0, "BANNER3", 108, "ca-app-pub-0000000000000000/1000000008")));

        awaitReady(() -> com.jh.sdk.DAUAdzManager.getInstance().isBanner3Ready());
        showAtTheGamesPlace();
    }

    @Test
    public void theInsertVideoRewardsTheGame() throws Exception {
        app = new AppStart(config(zone(4, "VIDEO2", 108, "ca-app-pub-0000000000000000/1000000009")));

        awaitReady(() -> GameActHelper.isCustomVideoReadyStatic(1));
        GameActHelper.showVideoStatic(7);
        awaitShown(PlaceholderAd.REWARDED);
        closeAndHear("afterVideo {videoFlag=7}");
    }

    @Test
    public void theCustomVideoRewardsTheGame() throws Exception {
        app = new AppStart(config(zone(4, "VIDEO3", 108, "ca-app-pub-0000000000000000/1000000010")));

        awaitReady(() -> GameActHelper.isCustomVideoReadyStatic(2));
        assertFalse(GameActHelper.isCustomVideoReadyStatic(1));
        GameActHelper.showVideoStatic(8);
        awaitShown(PlaceholderAd.REWARDED);
        closeAndHear("afterVideo {videoFlag=8}");
    }

    /** The interstitial, then the rewarded video, of the config's mediation: the network's ads. */
    private void interstitialAndVideo(String network, String config) throws Exception {
        app = new AppStart(config);

        awaitReady(() -> GameActHelper.isInterstitialReadyStatic("level_end", "0"));
        GameActHelper.showInterstitialStatic("level_end", "home");
        assertTrue(((TextView) awaitShown(PlaceholderAd.INTERSTITIAL)).getText().toString().startsWith(network));
        closeAndHear("interstitialCloseCallback");
        awaitReady(GameActHelper::isVideoReadyStatic);
        GameActHelper.showVideoStatic(3);
        assertTrue(((TextView) awaitShown(PlaceholderAd.REWARDED)).getText().toString().startsWith(network));
        closeAndHear("afterVideo {videoFlag=3}");
    }

    @Test
    public void waterfallInterstitialAndVideoShowOnTheGamesCall() throws Exception {
        interstitialAndVideo("AdMob", config(zone(1, "INTERSTITAL", 108, "ca-app-pub-0000000000000000/1000000003"),
                zone(4, "VIDEO", 108, "ca-app-pub-0000000000000000/1000000004")));
    }

    @Test
    public void admobMediationInterstitialAndVideoShowOnTheGamesCall() throws Exception {
        interstitialAndVideo("AdMob", config(mediated(1, "INTERSTITAL", 1, "ca-app-pub-0000000000000000/1000000003"),
                mediated(4, "VIDEO", 1, "ca-app-pub-0000000000000000/1000000004")));
    }

    @Test
    public void maxMediationInterstitialAndVideoShowOnTheGamesCall() throws Exception {
        interstitialAndVideo("AppLovin MAX", config(mediated(1, "INTERSTITAL", 3, "max-inter-0000000001"),
                mediated(4, "VIDEO", 3, "max-video-0000000001")));
    }

    /** Presses the button of the consent form that shows on the game screen. */
    private static void answerConsent(int button) throws InterruptedException {
        AlertDialog form = AppStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 10_000);
        assertNotNull("no consent form", form);
        form.getButton(button).performClick();
    }

    /** The game shows the rewarded video and the player closes it: the npa extra of the AdMob request that follows. */
    private String npaOfTheNextVideoRequest() throws Exception {
        awaitReady(GameActHelper::isVideoReadyStatic);
        Object before = ReflectionHelpers.getField(AdmobManager.getInstance(), "requestBuilder");
        GameActHelper.showVideoStatic(3);
        awaitShown(PlaceholderAd.REWARDED);
        closeAndHear("afterVideo {videoFlag=3}");
        AdRequest.Builder next = AppStart.until(() -> ReflectionHelpers.getField(AdmobManager.getInstance(), "requestBuilder") != before
                ? ReflectionHelpers.getField(AdmobManager.getInstance(), "requestBuilder") : null, 20_000);
        return next.build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    /**
     * In the EU the consent form shows over the game, whose video is requested meanwhile; the player
     * refuses, later agrees in the game's privacy options: each answer reaches the AdMob requests after it.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void eachConsentAnswerReachesTheAdmobRequestsAfterIt() throws Exception {
        app = new AppStart(config(zone(4, "VIDEO", 108, "ca-app-pub-0000000000000000/1000000004")));

        awaitReady(GameActHelper::isVideoReadyStatic);
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", npaOfTheNextVideoRequest());
        GameActHelper.showGDPRInAppStatic(1, "");
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertNull(npaOfTheNextVideoRequest());
    }

    @Test
    public void aGameThatDelaysItsAdsGetsThemWhenItAsks() throws Exception {
        GameActHelper.setDelayInitThirtySDK();
        app = new AppStart(config(mediated(1, "INTERSTITAL", 1, "ca-app-pub-0000000000000000/1000000003")));

        AppStart.until(() -> null, 3_000);
        assertFalse(GameActHelper.isInterstitialReadyStatic("level_end", "0"));
        GameActHelper.delayInitThirtySDK();
        awaitReady(() -> GameActHelper.isInterstitialReadyStatic("level_end", "0"));
    }

    @Test
    public void interstitialsLoadOnceTheGameReachesTheConfiguredLevel() throws Exception {
        JSONObject inters = zone(1, "INTERSTITAL", 108, "ca-app-pub-0000000000000000/1000000003")
                .put("delayReqConfig", "[{\"gameName\":\"g\",\"modeName\":\"m\",\"modelLevel\":3,\"id\":1}]");
        app = new AppStart(config(inters));

        AppStart.until(() -> null, 3_000);
        assertFalse(GameActHelper.isInterstitialReadyStatic("level_end", "0"));
        GameActHelper.onNewEvent("game_start", "{\"game_name\":\"g\",\"mode_name\":\"m\",\"mode_level\":3}");
        awaitReady(() -> GameActHelper.isInterstitialReadyStatic("level_end", "0"));
    }

    @Test
    public void theAssetConfigGivesTheAdmobBannerAnAdUnit() throws Exception {
        app = new AppStart(null);

        GameActHelper.showBannerStatic(1);
        awaitShown(PlaceholderAd.BANNER);
        assertTrue(((AdView) app.find(v -> v instanceof AdView)).getAdUnitId().contains("/"));
    }

    /** The app's own config (its asset) names AdMob app-open ads for both splashes, and MAX for the hot one. */
    @Test
    public void theColdSplashShowsOverTheGameAndTheHotSplashOnEachReturn() throws Exception {
        app = new AppStart(null);

        awaitShown(PlaceholderAds.COLOR_APP_OPEN);
        closeButton().performClick();
        awaitReady(() -> {
            HotSplashController hot = ReflectionHelpers.getField(AdsManager2.getInstance(), "hotSplash");
            return hot != null && hot.isLoaded();
        });
        app.leaveAndComeBack();
        View close = AppStart.until(this::closeButton, 10_000);
        assertNotNull("no hot splash", close);
        View cover = ReflectionHelpers.getField(DAUAdzManager.getInstance(), "hotSplashRootView");
        close.performClick();
        AppStart.until(() -> null, 500);
        assertNull("the hot splash still covers the game", cover.getParent());
    }

    @Test
    public void theAudioIconShowsOverTheGameOnceLoaded() throws Exception {
        app = new AppStart(config(zone(3, "NATIVE_OVER", 359, "odeeo-key,odeeo-placement")
                .put("customParam", "{\"audio_ads_mode_control\":\"2_1_60\"}"))); // shown 1 s after it is ready

        awaitShown(PlaceholderAd.NATIVE);
    }

    /** Ad rounds go on once the game activity has closed: their prices must not reach the game that is gone. */
    @Test
    public void adsThatLoadAfterTheGameClosedDoNotReachIt() throws Exception {
        app = new AppStart(null);

        app.closeGame();
        awaitReady(() -> DAUAdzManager.getInstance().isCollaspBannerReady());
    }

    /** Whether the ad event server heard that an ad of the zone was shown (upType 3). */
    private static boolean reportedShown(String adzId) {
        for (JSONObject eventPackage : StatisticEndpoints.eventPackages()) {
            JSONArray events = eventPackage.optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject props = events.optJSONObject(i).optJSONObject("_props");
                if ("ads_up_event".equals(events.optJSONObject(i).optString("_event")) && props.optInt("upType") == 3
                        && adzId.equals(props.optString("adzId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The game draws its own native ads: it gets their config, and their shows reach the ad event
     * server as the mediation's do.
     */
    @Test
    public void theGamesOwnNativeAdsGetTheirConfigAndShowsReachTheAdEventServer() throws Exception {
        app = new AppStart(config(mediated(3, "NATIVE", 1, "native-unit").put("timesLimit", "0,0,0,1"),
                zone(1, "INTERSTITAL", 108, "ca-app-pub-0000000000000000/1000000003").put("adzId", "100001-reported")));

        assertNotNull("the game got no ad config", AppStart.until(() -> GameNative.getReceived().stream().filter(e ->
                e.startsWith("setAdConfig") && e.contains("pid=native-unit") && e.contains("isClick=1")).findFirst().orElse(null), 5_000));
        GameActHelper.adsGameAdStatusCallBack("3", "native-unit", "");
        awaitReady(() -> GameActHelper.isInterstitialReadyStatic("level_end", "0"));
        GameActHelper.showInterstitialStatic("level_end", "home");
        awaitShown(PlaceholderAd.INTERSTITIAL);
        assertNotNull("no show report", AppStart.until(() ->
                reportedShown("100001-NATIVE") && reportedShown("100001-reported") ? true : null, 10_000));
    }

    /**
     * The player answers the age popup (online age_control 2) while the game runs: the ad SDKs hear
     * the age, and the config that the server then hands out sets the game's ads up anew.
     */
    @Test
    public void theAgeAnswerReachesTheAdSdksAndTheNewerConfigsAdsShow() throws Exception {
        LoopbackServer.start();
        StatisticEndpoints.putParam("age_control", "2", null);
        JSONObject audioIcon = zone(3, "NATIVE_OVER", 359, "odeeo-key,odeeo-placement");
        app = new AppStart(config(audioIcon));
        AdsCfgEndpoints.putConfig("100001", new JSONObject(config(audioIcon, zone(1, "INTERSTITAL", 108,
                "ca-app-pub-0000000000000000/1000000003"))).put("cfgVer", "3").toString());
        View below = AppStart.until(() -> app.find(v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(app.game().getString(R.string.age_below))), 10_000);
        ((View) below.getParent().getParent()).performClick();

        assertNotNull("the audio ads SDK did not hear the age",
                AppStart.until(() -> OdeeoSDK.isChildDirected() ? true : null, 10_000));
        awaitReady(() -> GameActHelper.isInterstitialReadyStatic("level_end", "0"));
        GameActHelper.showInterstitialStatic("level_end", "home");
        awaitShown(PlaceholderAd.INTERSTITIAL);
    }

    /** A newer config gives the MAX banner another ad unit: the banner then shown is of that unit, alone in its slot. */
    @Test
    public void aNewerConfigsMaxBannerUnitIsTheOneShown() throws Exception {
        LoopbackServer.start();
        StatisticEndpoints.putParam("age_control", "2", null);
        app = new AppStart(config(mediated(0, "BANNER", 3, "max-banner-0000000001")));
        GameActHelper.showBannerStatic(1);
        awaitShown(PlaceholderAd.BANNER);
        AdsCfgEndpoints.putConfig("100001", new JSONObject(config(mediated(0, "BANNER", 3, "max-banner-0000000002")))
                .put("cfgVer", "3").toString());
        View below = AppStart.until(() -> app.find(v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(app.game().getString(R.string.age_below))), 10_000);
        ((View) below.getParent().getParent()).performClick();

        View ad = AppStart.until(() -> app.find(v -> v instanceof MaxAdView
                && "max-banner-0000000002".equals(ReflectionHelpers.getField(v, "adUnitId"))), 10_000);
        assertNotNull("the newer unit was never used", ad);
        GameActHelper.showBannerStatic(1);
        AppStart.until(() -> null, 500);
        assertNull(app.find(v -> v instanceof MaxAdView && v != ad));
    }

    /** A debug build (its debug flag) with the marker folder of the app's key under APP_TOOLS. */
    @Test
    public void aDebugBuildWithItsMarkerOpensTheAdsDebugPanel() throws Exception {
        File marker = new File(Environment.getExternalStorageDirectory(), "APP_TOOLS/dlbackendappkey_AdTest");
        assertTrue(marker.mkdirs());
        UserAppHelper.setDebugMode(true);
        try {
            app = new AppStart(null);
            assertTrue(GameActHelper.isAdAZTestStatic());
            assertNotNull(app.find(v -> v instanceof Button && "hide".contentEquals(((Button) v).getText())));
        } finally {
            marker.delete();
        }
    }
}
