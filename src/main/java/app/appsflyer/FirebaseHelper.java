/*
 * Routes analytics events, ad revenue, user properties, remote config and push messages to the
 * FirebaseProvider and FCMProvider found through the ServiceLocator. Every method is static and
 * does nothing when its provider is absent; the config lookup returns an empty string in that
 * case. The Firebase provider is cached in a static field after the first non-null lookup. The FCM
 * provider is looked up again on each call. Ad revenue and plain events both go through
 * logEventWithBundle to onEventBundle.
 */
package app.appsflyer;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.Map;

import locator.ServiceLocator;

public class FirebaseHelper {
    private static FirebaseProvider provider;

    public static void init(Context context) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.firebaseInit(context);
        }
    }

    private static FirebaseProvider getProvider() {
        // Only a non-null result is stored, so a provider registered after an earlier failed
        // lookup is still found on a later call.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        }
        return provider;
    }

    public static void reportAdRevenue(float value, int platId, String adzCode, String className, int adPrecisionType) {
        // Example: value 0.5f with platId 7 gives value=0.5 as a double and ad_platform="7", with
        // adzCode as ad_format and className as ad_source. Currency is always USD.
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("ad_platform", String.valueOf(platId));
        bundle.putString("ad_source", className);
        bundle.putString("ad_format", adzCode);
        bundle.putInt("precision_type", adPrecisionType);
        bundle.putString("currency", "USD");
        logEventWithBundle("ad_revenue", bundle);
    }

    public static void logEvent(String eventName) {
        logEventWithBundle(eventName, new Bundle());
    }

    public static void setDmaConsent() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setDMAConsent();
        }
    }

    public static void initFireConfig() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.fireConfigInit();
        }
    }

    public static void receiveFcmMessage(Bundle bundle) {
        FCMProvider provider = ServiceLocator.getInstance().getProvider(FCMProvider.class);
        // Bundles that the provider does not accept as FCM messages are dropped without error.
        if (provider != null && provider.isValidFCMBundle(bundle)) {
            provider.receiveMessageFromBundle(bundle);
        }
    }

    public static void logEventWithBundle(String eventName, Bundle bundle) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventBundle(eventName, bundle);
        }
    }

    public static String getFireConfigValue(String key) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            return provider.getFireConfigValue(key);
        }
        // Returns an empty string when no provider is registered.
        return "";
    }

    public static void setUserProperty(String key, String value) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setUserProperty(key, value);
        }
    }

    public static void logEventMap(String eventName, Map<String, Object> params) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventMap(eventName, params);
        }
    }

    public static void initFcm() {
        FCMProvider provider = ServiceLocator.getInstance().getProvider(FCMProvider.class);
        if (provider != null) {
            provider.fcmInit();
        }
    }
}
