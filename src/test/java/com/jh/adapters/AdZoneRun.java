package com.jh.adapters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsClassLoader;
import com.common.common.AppType;
import com.common.common.ChannelConfig;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.AdsManager2;
import com.jh.sdk.DAUAdzManager;
import com.wedobest.dl.StartCommand;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adstandin.PlaceholderAd;

/**
 * Test helper: a fresh mediation whose only zone (an interstitial or a video) is served by one
 * network, run in an activity; it records what the zone's listener hears.
 */
class AdZoneRun implements DAUInterstitialListener, DAUVideoListener, DAUNativeOverAdsListener, DAUIconListener {
    final List<String> heard = new CopyOnWriteArrayList<>();
    private final AppType appType;
    private final DAUAdzManager adz;
    private JSONObject bid;

    AdZoneRun() throws Exception {
        // The app's launch reads the asset config on a task thread: it is let finish (it fills a
        // fresh manager) before the zone below takes its place.
        reset(DAUAdzManager.class);
        for (int i = 0; i < 100 && DAUAdzManager.getInstance().adzConfigs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        reset(DAUAdzManager.class);
        reset(AdsManager2.class);
        // A game whose callbacks (the ad prices) go through the common callback, heard by no one.
        appType = ChannelConfig.appType;
        UserAppHelper.setAppType(AppType.JS_GAME_APP);
        online();
        adz = DAUAdzManager.getInstance();
        adz.initManagerClass(AdsClassLoader.getManagerClass());
        adz.initAdapterClass(AdsClassLoader.getAdapterClass());
    }

    /**
     * The device is online: ads are requested at once. The app's network check, which keeps its
     * answer for a second, forgets the one it got at launch, before the device went online.
     */
    static void online() throws Exception {
        StartCommand.online(RuntimeEnvironment.getApplication());
        reset(NetworkChecker.class);
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Puts back the app type the test changed. */
    void finish() {
        // Stops the zone's ad rounds, so that no bid round outlives the test and reaches a later one.
        DAUAdzManager.getInstance().onDestroy();
        UserAppHelper.setAppType(appType);
    }

    /**
     * Adds a client-side bidder to the zone (then platform id 0 leaves the waterfall empty). The
     * floor price is per impression.
     */
    AdZoneRun withBid(int platformId, String idVals, String floorPrice) throws Exception {
        bid = new JSONObject().put("platformId", platformId).put("idVals", idVals).put("floorPrice", floorPrice)
                .put("rate", "1").put("timesLimit", "0,0,0,0");
        return this;
    }

    private Activity start(int zoneType, String zkey, int platformId, String idVals) throws Exception {
        JSONObject ids = new JSONObject().put("platformId", platformId).put("idVals", idVals).put("priority", 1)
                .put("percent", 1).put("groupId", 1).put("rotaTimeout", 20);
        JSONObject zone = new JSONObject().put("zoneType", zoneType).put("zkey", zkey).put("adzId", "100001-" + zkey)
                .put("jhType", 0).put("rotaTimeout", 20).put("reqTimeout", 20).put("timesLimit", "0,0,0,0")
                .put("idsInfo", platformId == 0 ? new JSONArray() : new JSONArray().put(ids));
        if (bid != null) {
            zone.put("bidIdsInfos", new JSONArray().put(bid)).put("bidTime0ut", 10);
        }
        JSONObject config = new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "1")
                .put("country", "OTHER").put("adzs", new JSONArray().put(zone));
        adz.adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(config.toString());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    Activity interstitial(int platformId, String idVals) throws Exception {
        Activity activity = start(1, "INTERSTITAL", platformId, idVals);
        adz.initInterstitial(activity, (DAUInterstitialListener) this);
        adz.loadInterstitial();
        return activity;
    }

    Activity video(int platformId, String idVals) throws Exception {
        Activity activity = start(4, "VIDEO", platformId, idVals);
        adz.initVideo(activity, (DAUVideoListener) this);
        adz.loadVideo();
        return activity;
    }

    Activity nativeOver(int platformId, String idVals) throws Exception {
        Activity activity = start(3, "NATIVE_OVER", platformId, idVals);
        adz.initNativeOverAds(activity, (DAUNativeOverAdsListener) this);
        adz.loadNativeOverAds();
        return activity;
    }

    Activity icon(int platformId, String idVals) throws Exception {
        Activity activity = start(7, "ICON", platformId, idVals);
        adz.initIconAds(activity, (DAUIconListener) this);
        adz.loadIconAds();
        return activity;
    }

    void showIcon() {
        adz.showIconAds();
    }

    void showInterstitial() {
        adz.showInterstitial("test");
    }

    void showNativeOver() {
        adz.showNativeOverAds();
    }

    void showVideo() {
        adz.showVideo("test");
    }

    /** Shows the loaded interstitial, taps and closes it: what the zone heard from the load to the close. */
    String showTapAndClose(Activity activity) throws InterruptedException {
        waitFor("loaded");
        showInterstitial();
        waitFor("shown");
        tapAd(activity);
        close(activity);
        return heardFrom("loaded");
    }

    /** Shows the loaded video and closes it: what the zone heard from its start to the close. */
    String playAndClose(Activity activity) throws InterruptedException {
        waitFor("loaded");
        showVideo();
        waitFor("shown");
        close(activity);
        return heardFrom("shown");
    }

    /** Runs the main looper (its clock in small steps) until the listener hears the event. */
    void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !heard.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("waited for " + event + ", heard " + heard, heard.contains(event));
    }

    /**
     * What the listener heard from the first time it heard the event on (the zone also reports
     * its readiness, as "loaded" or "failed", whenever it is asked).
     */
    /** What the zone heard from the event on, up to its close: after a close the mediation loads the next ad. */
    String heardFrom(String event) {
        List<String> from = heard.subList(heard.indexOf(event), heard.size());
        int closed = from.indexOf("closed");
        return (closed < 0 ? from : from.subList(0, closed + 1)).toString();
    }

    /** Taps the full-screen ad on top of the activity. */
    void tapAd(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        overlay.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the full-screen ad's close button. */
    void close(Activity activity) {
        View close = find(activity.findViewById(android.R.id.content), PlaceholderAd.CLOSE);
        assertTrue("no ad on screen", close != null);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceiveAdSuccess() {
        heard.add("loaded");
    }

    @Override
    public void onReceiveAdFailed(String error) {
        heard.add("failed");
    }

    @Override
    public void onShowAd() {
        heard.add("shown");
    }

    @Override
    public void onShowAdError(String error) {
        heard.add("show failed");
    }

    @Override
    public void onClickAd() {
        heard.add("clicked");
    }

    @Override
    public void onCloseAd() {
        heard.add("closed");
    }

    @Override
    public void onVideoAdLoaded() {
        heard.add("loaded");
    }

    @Override
    public void onVideoAdFailedToLoad(String error) {
        heard.add("failed");
    }

    @Override
    public void onVideoStarted() {
        heard.add("shown");
    }

    @Override
    public void onVideoAdClick() {
        heard.add("clicked");
    }

    @Override
    public void onVideoCompleted() {
        heard.add("completed");
    }

    @Override
    public void onVideoRewarded(String reward) {
        heard.add("rewarded");
    }

    @Override
    public void onVideoAdClosed() {
        heard.add("closed");
    }
}
