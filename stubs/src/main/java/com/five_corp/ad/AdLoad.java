// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): the shared asynchronous load: it answers on the
// main looper, an error when the SDK is not initialised or the slot id is empty.
package com.five_corp.ad;

import android.text.TextUtils;

import adstandin.PlaceholderAd;

final class AdLoad {
    private AdLoad() {
    }

    interface Loaded {
        void run(boolean loaded);
    }

    static void start(final EvriVikInterface ad, final EvriVikLoadListener listener, final Loaded loaded) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = EvriVik.isInitialized() && !TextUtils.isEmpty(ad.getSlotId());
                loaded.run(ok);
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onEvriVikLoad(ad);
                } else {
                    listener.onEvriVikLoadError(ad, EvriVik.isInitialized() ? EvriVikErrorCode.NO_AD : EvriVikErrorCode.BAD_APP_ID);
                }
            }
        });
    }
}
