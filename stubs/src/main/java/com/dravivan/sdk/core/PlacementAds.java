// Part of the Dravivan (Zmaticoo) ads SDK stand-in (see DravivanAds): the full-screen ads driven by placement
// id. A load readies a placeholder after init (fails on an empty placement id); a show puts it full screen
// over the activity the SDK was started with, where a tap is a click and the close button closes it.
// Callbacks come on the main looper to the listener set for the placement (a no-op one when none is).
package com.dravivan.sdk.core;

import android.text.TextUtils;

import com.dravivan.sdk.ad.utils.error.Error;

import adstandin.PlaceholderAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class PlacementAds<L> {
    private final Map<String, L> listeners = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private final L none;

    public PlacementAds(L none) {
        this.none = none;
    }

    public void setListener(String placementId, L listener) {
        listeners.put(placementId, listener);
    }

    public L listener(String placementId) {
        L listener = listeners.get(placementId);
        return listener != null ? listener : none;
    }

    public void load(final String placementId, final Runnable onLoaded, final Consumer<Error> onFailed) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId) || !DravivanAds.isInit()) {
                    onFailed.accept(new Error(204, "no fill: empty placement id or SDK not initialised"));
                    return;
                }
                ready.add(placementId);
                onLoaded.run();
            }
        });
    }

    public void show(final String placementId, final String text, final int color, final Runnable onShown,
                     final Runnable onClick, final Runnable onClose, final Consumer<Error> onFailed) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!ready.remove(placementId)
                        || !PlaceholderAd.showFullScreen(DravivanAds.getActivity(), text, color, onClick, onClose)) {
                    onFailed.accept(new Error(300, "no ad ready or no activity"));
                    return;
                }
                onShown.run();
            }
        });
    }
}
