package com.jh.adapters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsClassLoader;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.AdsManager2;
import com.jh.sdk.DAUAdzManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adstandin.PlaceholderAd;

/**
 * Test helper: a fresh mediation whose only zone (an interstitial or a video) is served by one
 * network, run in an activity; it records what the zone's listener hears.
 */
class AdZoneRun implements DAUInterstitialListener, DAUVideoListener {
    final List<String> heard = new CopyOnWriteArrayList<>();
    private final DAUAdzManager adz;

    AdZoneRun() throws Exception {
        // The app's launch reads the asset config on a task thread; the zone set below replaces it.
        for (int i = 0; i < 200 && DAUAdzManager.getInstance().adzConfigs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        com.common.common.utils.Logger.showLog = true; org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        // The device is online: ads are requested at once.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (Class<?> singleton : new Class<?>[]{DAUAdzManager.class, AdsManager2.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        adz = DAUAdzManager.getInstance();
        adz.initManagerClass(AdsClassLoader.getManagerClass());
        adz.initAdapterClass(AdsClassLoader.getAdapterClass());
    }

    private Activity start(int zoneType, String zkey, int platformId, String idVals) throws Exception {
        JSONObject ids = new JSONObject().put("platformId", platformId).put("idVals", idVals).put("priority", 1)
                .put("percent", 1).put("groupId", 1).put("rotaTimeout", 20);
        JSONObject zone = new JSONObject().put("zoneType", zoneType).put("zkey", zkey).put("adzId", "100001-" + zkey)
                .put("jhType", 0).put("rotaTimeout", 20).put("reqTimeout", 20).put("timesLimit", "0,0,0,0")
                .put("idsInfo", new JSONArray().put(ids));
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

    void showInterstitial() {
        adz.showInterstitial("test");
    }

    void showVideo() {
        adz.showVideo("test");
    }

    /** Runs the main looper (its clock in small steps) until the listener hears the event. */
    void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !heard.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("waited for " + event + ", heard " + heard, heard.contains(event));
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
