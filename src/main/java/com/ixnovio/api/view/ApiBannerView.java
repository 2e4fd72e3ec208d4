/*
 * Lays out an image ad. The base load fetches the bitmap, and addImages stacks the image, the "Ad"
 * mark and an optional close button in rootView before it reports success.
 */
package com.ixnovio.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.utils.AdData;

/**
 * Banner house ad: the image fills the banner, with the close button only when showClose(true).
 */
public class ApiBannerView extends BaseView {

    private static final String ADAPTERTYPE = "banner";
    /**
     * Read when the image arrives, so set it before load's answer comes back; false by default.
     */
    private boolean showClose;

    public ApiBannerView(Context context, int apiId, String positionType, String pid, AdData data) {
        super(context, ADAPTERTYPE, apiId, positionType, pid, data);
    }

    public void showClose(boolean showClose) {
        this.showClose = showClose;
    }

    @Override
    protected void addImages(Bitmap bitmap) {
        ImageView imageView = new ImageView(ctx);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The generated id lets addCloseButton anchor the button to the image.
        imageView.setId(View.generateViewId());
        imageView.setOnTouchListener(onTouchListener);
        rootView.addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addAdsFont();
        addCloseButton(imageView);
        // Called last so that the adapter hears RequestSuccess only once the banner is built.
        super.addImages(null);
    }

    @Override
    protected void addCloseButton(View adView) {
        if (showClose) {
            super.addCloseButton(adView);
        }
    }
}
