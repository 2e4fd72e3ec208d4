// Stand-in for the Vungle SDK: what every ad shares. A load answers on the main looper: the placeholder ad
// (adstandin.PlaceholderAd) for the placement, or a failure when the placement id is empty.
package com.vungle.ads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import java.util.function.Consumer;

public abstract class BaseAd {
    final Context context;
    final String placementId;
    BaseAdListener adListener;
    boolean loaded;
    private String creativeId;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** Loads the ad of a bid's markup (server-to-server bidding), or the placement's own when null. */
    public void load(String adMarkup) {
        PlaceholderAd.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                tell(l -> l.onAdFailedToLoad(this, new VungleError(VungleError.INVALID_PLACEMENT_ID, "Placement id is empty")));
                return;
            }
            loaded = true;
            creativeId = "placeholder-" + placementId;
            onLoaded();
            tell(l -> l.onAdLoaded(this));
        });
    }

    /** Lets a subclass fill in its placeholder before the load is reported. */
    void onLoaded() {
    }

    /** Hands an event to the listener set at the time it happens, if any. */
    void tell(Consumer<BaseAdListener> event) {
        BaseAdListener listener = adListener;
        if (listener != null) {
            event.accept(listener);
        }
    }
}
