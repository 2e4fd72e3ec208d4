// Stand-in for the Dravivan (Zmaticoo) ads SDK's native ad (see AdLoader): the placeholder's assets (the
// network's name as headline, a plain body and call to action, a solid orange media). Once its views are
// registered, the ad reports the display when its view is on screen and a tap on a registered view as a click.
package com.dravivan.sdk.ad.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dravivan.sdk.ad.nativead.view.MediaView;

import adstandin.PlaceholderAd;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Zmaticoo native";
    }

    public String getBody() {
        return "Placeholder native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Drawable getMediaContent() {
        return new ColorDrawable(PlaceholderAd.NATIVE);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(placementId);
                }
            }
        };
        mediaView.setOnClickListener(click);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdDisplayed(placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
