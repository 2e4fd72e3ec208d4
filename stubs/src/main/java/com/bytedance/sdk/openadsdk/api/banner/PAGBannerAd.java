// Stand-in for the Pangle SDK's banner (the SDK is not served by a registry here): its view is a blue
// placeholder that reports the show when it is attached to a window and a tap as a click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import adstandin.PlaceholderAd;

import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd extends PAGAd<PAGBannerAdInteractionListener> {
    private View view;

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        load(placementId, listener, new PAGBannerAd());
    }

    @Override
    protected String text() {
        return "Pangle banner";
    }

    @Override
    protected int color() {
        return PlaceholderAd.BANNER;
    }

    public View getBannerView() {
        if (view == null) {
            view = PlaceholderAd.view(PAGSdk.getContext(), text(), color());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }
}
