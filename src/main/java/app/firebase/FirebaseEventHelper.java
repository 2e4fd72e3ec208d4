/*
 * Static facade that forwards analytics events, remote config reads, user properties, consent and
 * push messages to providers obtained from Router, doing nothing (or returning "") when no
 * provider is available. The FirebaseProvider is looked up once and kept in a static field, while
 * the FCMProvider is looked up again on every call. All event helpers end in onEventBundle or
 * onEventMap, which pass the event key and payload to the provider unchanged.
 */
package app.firebase;

import android.content.Context;
import android.os.Bundle;

import com.common.common.UserAppHelper;
import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.fendarel.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 谷歌统计
 */
public class FirebaseEventHelper {

    /**
     * Stays null, and the lookup repeats, until Router returns a provider.
     */
    private static FirebaseProvider firebaseProvider;

    public static void fcmInit() {
        FCMProvider provider = Router.getInstance().getSingleProvider(FCMProvider.class);
        if (provider != null) {
            provider.fcmInit();
        }
    }

    public static void fireConfigInit() {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.fireConfigInit();
        }
    }

    public static void firebaseInit(Context pContext) {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.firebaseInit(pContext);
        }
    }

    /**
     * "" when no provider is available; otherwise the provider's value is returned as is.
     */
    public static String getFireConfigValue(String pKey) {
        FirebaseProvider provider = getFirebaseProvider();
        String ret = "";
        if (provider != null) {
            ret = provider.getFireConfigValue(pKey);
        }
        return ret;
    }

    private static FirebaseProvider getFirebaseProvider() {
        if (firebaseProvider == null) {
            firebaseProvider = Router.getInstance().getSingleProvider(FirebaseProvider.class);
        }
        return firebaseProvider;
    }

    public static void onEvent(String pKey) {
        onEventBundle(pKey, new Bundle());
    }

    /**
     * Builds an "ad_revenue" event; the float revenue is widened to double and the platform id is
     * sent as a decimal string.
     */
    public static void onEventAdsRevenue(float revenue, int platId, String adzCode, String className,
            int precision) {
        Bundle bundle = new Bundle();
        // Currency is always "USD".
        bundle.putDouble("value", revenue);
        bundle.putString("ad_platform", String.valueOf(platId));
        bundle.putString("ad_source", className);
        bundle.putString("ad_format", adzCode);
        bundle.putInt("precision_type", precision);
        bundle.putString("currency", "USD");
        onEventBundle("ad_revenue", bundle);
    }

    /**
     * bundle 事件
     */
    public static void onEventBundle(String pKey, Bundle pBundle) {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.onEventBundle(pKey, pBundle);
        }
    }

    /**
     * 上报广告点击事件
     */
    public static void onEventByAds(String pKey) {
        // Logs first, then sends the key with an empty map.
        logDebug("上报广告点击事件：" + pKey);
        onEventMap(pKey, new HashMap<String, Object>());
    }

    /**
     * 上传map事件类型
     */
    public static void onEventMap(String pKey, Map<String, Object> pMap) {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.onEventMap(pKey, pMap);
        }
    }

    /**
     * 上报留存统计事件
     */
    public static void onEventNextDayStart(Context context, String tag) {
        // The tag itself is the event name, sent with an empty bundle before the debug log line.
        onEventBundle(tag, new Bundle());
        logDebug("留存统计:" + tag);
    }

    protected static void logDebug(String pMsg) {
        UserAppHelper.LogD("COM-FirebaseProvider", pMsg);
    }

    /**
     * 接收fcm推送 for Bundle
     */
    public static void receiveMessageFromBundle(Bundle bundle) {
        FCMProvider provider = Router.getInstance().getSingleProvider(FCMProvider.class);
        // The bundle is forwarded only when the provider accepts it as an FCM bundle.
        if (provider != null && provider.isValidFCMBundle(bundle)) {
            provider.receiveMessageFromBundle(bundle);
        }
    }

    public static void receiveMessageFromRemoteMessage(Object remoteMessage) {
        FCMProvider provider = Router.getInstance().getSingleProvider(FCMProvider.class);
        if (provider != null) {
            provider.receiveMessageFromRemoteMessage(remoteMessage);
        }
    }

    public static void setDMAConsent() {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.setDMAConsent();
        }
    }

    public static void setUserProperty(String key, String value) {
        FirebaseProvider provider = getFirebaseProvider();
        if (provider != null) {
            provider.setUserProperty(key, value);
        }
    }
}
