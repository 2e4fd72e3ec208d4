/*
 * Holds ad-loading timeouts per ad kind in static fields: parseConfig overwrites them from a JSON
 * object and the getters read them back. It also keeps one listener, which notifyConfigListener
 * calls; parseConfig never triggers that call itself.
 */
package app.ads.config;

import app.listener.ConfigListener;
import util.core.ContextHolder;

import android.content.Context;

import org.json.JSONObject;

public class AdConfig {
    private static ConfigListener configListener;
    public static int otherTimeout = 10;
    public static int brandTimeout = 10;
    public static int splashTimeout = 10;
    public static int rewardTimeout = 10;

    public static int getRewardTimeout() {
        return rewardTimeout;
    }

    public static void init(Context context) {
        ContextHolder.init(context);
    }

    public static int getSplashTimeout() {
        return splashTimeout;
    }

    public static int getOtherTimeout() {
        return otherTimeout;
    }

    public static int getBrandTimeout() {
        return brandTimeout;
    }

    /**
     * A null object leaves every timeout unchanged, a missing key falls back to 10 and a negative
     * value is replaced by 10, while zero is kept. For example, {"splash":-5,"reward":0} leaves
     * splash 10, reward 0, brand 10 and other 10.
     */
    public static void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            splashTimeout = json.optInt("splash", 10);
            rewardTimeout = json.optInt("reward", 10);
            brandTimeout = json.optInt("brand", 10);
            int other = json.optInt("other", 10);
            otherTimeout = other;
            if (splashTimeout < 0) {
                splashTimeout = 10;
            }
            if (rewardTimeout < 0) {
                rewardTimeout = 10;
            }
            if (brandTimeout < 0) {
                brandTimeout = 10;
            }
            if (other < 0) {
                otherTimeout = 10;
            }
        } catch (Throwable e) {
            // Any throwable is caught and discarded, so timeouts assigned before the failure keep
            // their new values.
            e.getMessage();
        }
    }

    public static void setConfigListener(ConfigListener listener) {
        configListener = listener;
    }

    public static void notifyConfigListener() {
        ConfigListener listener = configListener;
        if (listener != null) {
            listener.onConfigUpdated();
        }
    }
}
