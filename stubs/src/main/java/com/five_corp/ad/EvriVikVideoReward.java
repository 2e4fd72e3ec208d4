// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): a rewarded video. showAd puts the full-screen
// placeholder over the activity: open, impression and play fire, a tap clicks; the close button
// counts as watched to the end (view-through, reward), then closes.
package com.five_corp.ad;

import android.app.Activity;

import adstandin.PlaceholderAd;

public class EvriVikVideoReward implements EvriVikInterface {
    private final Activity activity;
    private final String slotId;
    private EvriVikLoadListener loadListener;
    private EvriVikVideoRewardEventListener eventListener;
    private boolean loaded;

    public EvriVikVideoReward(Activity activity, String slotId) {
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

    public void setEventListener(EvriVikVideoRewardEventListener listener) {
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
        final EvriVikVideoReward ad = this;
        if (!loaded || !PlaceholderAd.showFullScreen(activity, "LINE rewarded video", PlaceholderAd.REWARDED, new Runnable() {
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
                    eventListener.onViewThrough(ad);
                    eventListener.onReward(ad);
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
                    eventListener.onPlay(ad);
                }
            }
        });
        return true;
    }
}
