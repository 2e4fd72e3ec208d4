// Stand-in for the Vungle SDK: an ad played once over the whole screen, as a placeholder of one colour
// (adstandin.PlaceholderAd): start and impression, a click per tap, the end when closed.
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

public abstract class BaseFullscreenAd extends BaseAd {
    private final String label;
    private final int color;
    private boolean played;

    BaseFullscreenAd(Context context, String placementId, String label, int color) {
        super(context, placementId);
        this.label = label;
        this.color = color;
    }

    public boolean canPlayAd() {
        return loaded && !played;
    }

    public void play(Context context) {
        if (!canPlayAd() || !(context instanceof Activity)
                || !PlaceholderAd.showFullScreen((Activity) context, label, color, this::clicked, this::closed)) {
            PlaceholderAd.post(() -> tell(l -> l.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_PLAYABLE, "The ad cannot be played"))));
            return;
        }
        played = true;
        PlaceholderAd.post(() -> {
            tell(l -> l.onAdStart(this));
            tell(l -> l.onAdImpression(this));
        });
    }

    private void clicked() {
        tell(l -> l.onAdClicked(this));
        tell(l -> l.onAdLeftApplication(this));
    }

    void closed() {
        tell(l -> l.onAdEnd(this));
    }
}
