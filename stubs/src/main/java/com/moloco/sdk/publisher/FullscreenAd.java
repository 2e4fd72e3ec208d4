// Stand-in for the Moloco SDK: what its full-screen ads share. A loaded ad is shown once, as a placeholder of
// one colour (adstandin.PlaceholderAd) over the activity it was loaded for: shown, a click per tap, hidden
// when closed.
package com.moloco.sdk.publisher;

import android.app.Activity;

import adstandin.PlaceholderAd;

public abstract class FullscreenAd<L extends AdShowListener> implements AdLoad {
    final String adUnitId;
    private final String label;
    private final int color;
    private Activity activity;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    L showListener;

    FullscreenAd(String adUnitId, String label, int color) {
        this.adUnitId = adUnitId;
        this.label = label;
        this.color = color;
    }

    /** Where the ad will show: the activity the mediation loads it for. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load(String bidResponse, Listener listener) {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            listener.onAdLoadSuccess(new MolocoAd(adUnitId));
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show(L listener) {
        showListener = listener;
        MolocoAd ad = new MolocoAd(adUnitId);
        if (!isLoaded() || destroyed || !PlaceholderAd.showFullScreen(activity, label, color,
                () -> tell(l -> l.onAdClicked(ad)), () -> hidden(ad))) {
            PlaceholderAd.post(() -> tell(l -> l.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR, "The ad cannot be shown"))));
            return;
        }
        shown = true;
        PlaceholderAd.post(() -> started(ad));
    }

    void started(MolocoAd ad) {
        tell(l -> l.onAdShowSuccess(ad));
    }

    void hidden(MolocoAd ad) {
        tell(l -> l.onAdHidden(ad));
    }

    void tell(java.util.function.Consumer<L> event) {
        L listener = showListener;
        if (listener != null && !destroyed) {
            event.accept(listener);
        }
    }

    public void destroy() {
        destroyed = true;
        showListener = null;
    }
}
