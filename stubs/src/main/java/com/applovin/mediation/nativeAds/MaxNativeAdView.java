// Stand-in for AppLovin MAX's native ad view (the SDK is not served by a registry here): it wraps
// the app's layout given in the binder; MaxNativeAdLoader.render fills the bound views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View mainView = binder.mainView;
        if (mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        addView(mainView);
    }

    View getMainView() {
        return binder.mainView;
    }

    MaxNativeAdViewBinder getBinder() {
        return binder;
    }
}
