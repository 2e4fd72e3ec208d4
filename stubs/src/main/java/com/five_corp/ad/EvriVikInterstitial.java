// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): an interstitial. showAd puts the full-screen
// placeholder over the activity: open and impression fire, a tap clicks, the close button closes.
package com.five_corp.ad;

import android.app.Activity;

import adstandin.PlaceholderAd;

public class EvriVikInterstitial implements EvriVikInterface {
    private final Activity activity;
    private final String slotId;
    private EvriVikLoadListener loadListener;
    private EvriVikInterstitialEventListener eventListener;
    private boolean loaded;

    public EvriVikInterstitial(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(EvriVikLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(EvriVikInterstitialEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        AdLoad.start(this, loadListener, new AdLoad.Loaded() {
            @Override
            public void run(boolean ok) {
                loaded = ok;
            }
        });
    }

    public boolean showAd() {
        final EvriVikInterstitial ad = this;
        if (!loaded || !PlaceholderAd.showFullScreen(activity, "LINE interstitial", PlaceholderAd.INTERSTITIAL, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onClick(ad);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onFullScreenClose(ad);
                }
            }
        })) {
            if (eventListener != null) {
                eventListener.onViewError(ad, EvriVikErrorCode.PLAYER_ERROR);
            }
            return false;
        }
        loaded = false;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onFullScreenOpen(ad);
                    eventListener.onImpression(ad);
                }
            }
        });
        return true;
    }
}
