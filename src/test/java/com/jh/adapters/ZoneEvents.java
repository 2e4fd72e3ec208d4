package com.jh.adapters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adstandin.PlaceholderAd;

/**
 * Test helper beside AdZoneRun (which sets up the fresh, online mediation): a banner or splash
 * zone served by one network, and what its listener hears, by method name.
 */
class ZoneEvents {
    final List<String> heard = new CopyOnWriteArrayList<>();

    /** Sets the mediation's only zone, served by one network; the activity it runs in. */
    static Activity zone(int zoneType, String zkey, int platformId, String idVals) throws Exception {
        JSONObject ids = new JSONObject().put("platformId", platformId).put("idVals", idVals).put("priority", 1)
                .put("percent", 1).put("groupId", 1).put("rotaTimeout", 20);
        JSONObject zone = new JSONObject().put("zoneType", zoneType).put("zkey", zkey).put("adzId", "100001-" + zkey)
                .put("jhType", 0).put("rotaTimeout", 20).put("reqTimeout", 20).put("banRefreshTime", 30).put("timesLimit", "0,0,0,0")
                .put("idsInfo", new JSONArray().put(ids));
        JSONObject config = new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "1")
                .put("country", "OTHER").put("adzs", new JSONArray().put(zone));
        DAUAdzManager.getInstance().adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig(config.toString());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    DAUBannerListener banner() {
        return listener(DAUBannerListener.class);
    }

    DAUSplashListener splash() {
        return listener(DAUSplashListener.class);
    }

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
            }
            heard.add(method.getName());
            return null;
        }));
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
     * Lets the next ad, which the mediation loads after a close, arrive before the test ends (and
     * AdZoneRun puts back the app type that its price callback depends on).
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The events heard until the given one, inclusive (the mediation then loads the next ad). */
    static String upTo(String last, List<String> events) {
        return events.subList(0, events.indexOf(last) + 1).toString();
    }

    /** Presses the close button of the full-screen ad on top of the activity. */
    static void close(Activity activity) {
        View close = findText(activity.findViewById(android.R.id.content), PlaceholderAd.CLOSE);
        assertNotNull("no ad on screen", close);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
