// Stand-in for the Vungle SDK: a native ad. Its assets are plain texts and a solid-colour image
// (adstandin.PlaceholderAd); registering the app's views shows the image, reports the impression once the
// views are on screen, and makes a tap on a clickable view a click.
package com.vungle.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adstandin.PlaceholderAd;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

public class NativeAd extends BaseAd {
    private Collection<? extends View> clickableViews;
    private View.OnAttachStateChangeListener impressionWatch;
    private FrameLayout rootView;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    /**
     * This stub returns fixed texts for the title, body and call to action, whereas the Vungle SDK
     * returns the loaded creative's own texts.
     */
    public String getAdTitle() {
        return loaded ? "Vungle native ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "A placeholder ad" : null;
    }

    public String getAdCallToActionText() {
        return loaded ? "Open" : null;
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView,
                                           Collection<? extends View> clickableViews) {
        this.rootView = rootView;
        this.clickableViews = clickableViews;
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(PlaceholderAd.view(context, "Vungle native ad", PlaceholderAd.NATIVE),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (iconImageView != null) {
            // This stub fills the icon with a solid colour, whereas the Vungle SDK shows the
            // creative's own icon image.
            iconImageView.setImageDrawable(new ColorDrawable(PlaceholderAd.NATIVE));
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    tell(l -> l.onAdClicked(this));
                    tell(l -> l.onAdLeftApplication(this));
                });
            }
        }
        if (rootView.isAttachedToWindow()) {
            impress();
        } else {
            impressionWatch = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    impressionWatch = null;
                    impress();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            };
            rootView.addOnAttachStateChangeListener(impressionWatch);
        }
    }

    private void impress() {
        PlaceholderAd.post(() -> {
            tell(l -> l.onAdStart(this));
            tell(l -> l.onAdImpression(this));
        });
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
        if (rootView != null && impressionWatch != null) {
            rootView.removeOnAttachStateChangeListener(impressionWatch);
        }
        impressionWatch = null;
        rootView = null;
    }
}
