// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): a banner view. Once loaded it shows the
// placeholder; attaching it to a window fires the impression, a tap fires a click, and detaching it
// after the impression fires onRemove.
package com.five_corp.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class EvriVikCustomLayout extends FrameLayout implements EvriVikInterface {
    private final String slotId;
    private final int width;
    private EvriVikLoadListener loadListener;
    private EvriVikCustomLayoutEventListener eventListener;
    private boolean loaded;
    private boolean impressed;
    private boolean sound;

    public EvriVikCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
        this.width = width;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void enableSound(boolean enable) {
        sound = enable;
    }

    public void setLoadListener(EvriVikLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(EvriVikCustomLayoutEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        AdLoad.start(this, loadListener, new AdLoad.Loaded() {
            @Override
            public void run(boolean ok) {
                loaded = ok;
                if (ok) {
                    View ad = PlaceholderAd.view(getContext(), "LINE banner", PlaceholderAd.BANNER);
                    ad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (eventListener != null) {
                                eventListener.onClick(EvriVikCustomLayout.this);
                            }
                        }
                    });
                    addView(ad, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed) {
            impressed = true;
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onImpression(EvriVikCustomLayout.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (impressed && eventListener != null) {
            eventListener.onRemove(this);
        }
    }
}
