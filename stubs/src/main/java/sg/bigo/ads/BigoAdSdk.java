// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): init answers success.
package sg.bigo.ads;

import android.content.Context;

import adstandin.PlaceholderAd;
import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private BigoAdSdk() {
    }

    public interface InitListener {
        void onInitialized();
    }

    public static void setUserConsent(Context ctx, ConsentOptions option, boolean consent) {
    }

    public static void initialize(Context ctx, AdConfig config, final InitListener listener) {
        if (listener != null) {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }
}
