/*
 * Lazily creates one InstallReferrerHelper whose constructor fetches an InstallReferrerProvider
 * from ServiceLocator. It then forwards referrer setup, event reporting and the ads UTM source
 * query to that provider. The lookup runs only once, so a provider missing at that moment turns
 * every method into a no-op, with getAdsUtmSource returning an empty string.
 */
package app.facade;

import android.content.Context;

import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;

import locator.ServiceLocator;

public class InstallReferrerHelper {
    private static volatile InstallReferrerHelper instance;
    private static InstallReferrerProvider provider;

    private InstallReferrerHelper() {
        provider = ServiceLocator.getInstance().getService(InstallReferrerProvider.class);
    }

    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerHelper.class) {
                if (instance == null) {
                    // Built inside the lock after a second null check, so the provider lookup
                    // happens only once even when first calls arrive concurrently.
                    instance = new InstallReferrerHelper();
                }
            }
        }
        return instance;
    }

    public void initInstallReferrer() {
        if (provider != null) {
            provider.initInstallReferrer();
        }
    }

    public void onEvent(Context context, int plantform, HashMap<String, Object> param) {
        if (provider != null) {
            provider.onEvent(context, plantform, param);
        }
    }

    public String getAdsUtmSource() {
        if (provider != null) {
            return provider.getAdsUtmSource();
        }
        return "";
    }

}
