/*
 * Builds a native ad banner inside this RelativeLayout, choosing in render among three paths: a
 * template strip of empty placeholder views, a layout built from the views and text held by the
 * nested Builder, or a Volley download of the media image that is then laid out the same way. Data
 * layouts come in two forms: a 56dp strip, and a 400dp card whose close button calls collasp to
 * tear the card down and rebuild the strip from the same Builder views. Every render assembles a
 * fresh tree under rootView and gives key views fixed ids so RelativeLayout rules can anchor to
 * one another. Only at the end does it replace this view's children with that tree and report
 * through OnRenderCallback. The Builder is shared state that the render methods both read and
 * write, and setTimeOut raises a flag that the steps check between additions, so a late render
 * stops partway.
 */
package com.jh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

/**
 * After a completed render, this view's only child is rootView, and the success callback receives
 * this view rather than rootView.
 */
public class NativeBannerView extends RelativeLayout {
    /**
     * Read by every render method and also written by them: the large card and the download path
     * store newly created views and sizing settings back into it, so after a render its contents
     * can differ from what the caller set.
     */
    public Builder builder;
    private Context context;
    private String TAG = "NativeBannerView";
    private TextView callToActionView;
    /**
     * Fixed ids from 100 to 106 identify the banner's parts so RelativeLayout rules such as BELOW,
     * RIGHT_OF and LEFT_OF can point at them. Every instance uses the same values, and the getters
     * below expose them so callers can look the views up by id.
     */
    private int adchoiceContainerResId = 100;
    private int adchoiceViewResId = 101;
    private int iconViewResId = 102;
    /**
     * The media, action, title and description ids are final while the first three are not, though
     * nothing in this class reassigns any of them.
     */
    private final int mediaViewResId = 103;
    private final int actionResId = 104;
    private final int titleResId = 105;
    private final int descResId = 106;
    private TextView descView;
    private TextView titleView;
    private RelativeLayout rootView;
    private Button closeBtn;
    /**
     * True after the compact strip is rendered and false after the large card. collasp uses it to
     * act only while the card is showing, so repeated close taps do nothing once the strip is up.
     */
    private boolean isCollasp = false;
    /**
     * Held so the image request in renderDataBanner can be queued; mMediaRequest keeps the last
     * request built.
     */
    private VolleySingleton mSingleton;
    private ImageRequest mMediaRequest;
    /**
     * Set by setTimeOut and never cleared, so after a timeout every later render, download
     * response or collapse stops at its next check.
     */
    private boolean isTimeOut;
    /**
     * Stored by render before any layout runs; every success or failure report goes through it and
     * is skipped when it is null.
     */
    private OnRenderCallback onRenderCallback;
    /**
     * Assigned only by the large-card layout so collasp can empty it; the strip and template
     * layouts use a local variable of the same name instead.
     */
    private RelativeLayout nativeContainer = null;

    /**
     * Only keeps the context and builder; no child views exist until render is called.
     */
    public NativeBannerView(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Chooses the media view's width and height from the builder's layout type. It starts from
     * WRAP_CONTENT in both directions and keeps that whenever the chosen mode lacks the data it
     * needs. Because MEDIA_TYPE_UNSPECIFIC is 0 and mediaLayoutType defaults to 0, a builder that
     * never set a type takes the drawable branch.
     */
    private Size getMediaSize() {
        Size s = new Size(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_EXACT) {
            // Both sizes must be positive; a width of 300 with a height of 0 falls back to
            // WRAP_CONTENT for both.
            if (builder.getMediaW() > 0 && builder.getMediaH() > 0) {
                s = new Size(builder.getMediaW(), builder.getMediaH());
            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_UNSPECIFIC) {
            // Without a main drawable there is no aspect ratio to scale from, so the wrapped size
            // stays.
            if (builder.getMainDrawable() != null) {
                s = getMediaSizeFromDrawable(builder.getMainDrawable(), builder.getFixType());
            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_DIMENSION) {
            // Only the fixed side uses the builder's number and the other side wraps; a fixType
            // other than FIX_W or FIX_H leaves both wrapped.
            if (builder.getFixType() == Builder.FIX_W) {
                s = new Size(builder.getMediaW(), LayoutParams.WRAP_CONTENT);
            } else if (builder.getFixType() == Builder.FIX_H) {
                s = new Size(LayoutParams.WRAP_CONTENT, builder.getMediaH());
            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_RATIO) {
            // A ratio of zero or below is ignored, which also keeps the division in
            // getMediaSizeFromRatio away from zero.
            if (builder.getRatio() > 0) {
                s = getMediaSizeFromRatio(builder.getRatio(), builder.getFixType());
            }
        }
        return s;
    }

    /**
     * Scales the drawable's intrinsic size to a fixed 100dp width, or to a 56dp height matching
     * the strip row, keeping its aspect ratio; any other type yields a 0 by 0 size. The intrinsic
     * side used as divisor must be nonzero, because integer division by zero throws
     * ArithmeticException.
     */
    private Size getMediaSizeFromDrawable(Drawable drawable, int type) {
        int w = 0;
        int h = 0;
        switch (type) {
            case Builder.FIX_W:
                w = CommonUtil.dip2px(context, 100);
                // Multiplying before dividing keeps integer precision: if 100dp converts to 200
                // pixels and the drawable is 640 by 360, h is 200 * 360 / 640 = 112.
                h = w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                break;
            case Builder.FIX_H:
                h = CommonUtil.dip2px(context, 56);
                // For a 300 by 150 image and a 56dp height of 112 pixels, w is 112 * 300 / 150 =
                // 224.
                w = h * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                break;
        }
        return new Size(w, h);
    }

    private void log(String s) {
    }

    /**
     * Uses the same fixed 100dp width or 56dp height as the drawable variant, but the other side
     * comes from ratio, taken as width over height; other types give 0 by 0.
     */
    private Size getMediaSizeFromRatio(float ratio, int type) {
        int w = 0;
        int h = 0;
        switch (type) {
            case Builder.FIX_W:
                w = CommonUtil.dip2px(context, 100);
                // The cast truncates toward zero: a width of 200 with ratio 1.78 gives 200 / 1.78
                // = 112.35, stored as 112.
                h = (int) (w / ratio);
                break;
            case Builder.FIX_H:
                h = CommonUtil.dip2px(context, 56);
                // With a height of 112 and ratio 1.5, w is 168.
                w = (int) (h * ratio);
                break;
        }
        return new Size(w, h);
    }

    /**
     * Detaches a view from whatever ViewGroup holds it so it can be added to a new parent, since
     * Android throws IllegalStateException when a view that still has a parent is added elsewhere.
     * Views with no parent, or a parent that is not a ViewGroup, are left alone.
     */
    private void removParentView(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Lays out the compact strip. An optional top row holds the ad options view on the left and
     * the icon on the right. Below it, a 56dp row holds the media view at the left, a
     * call-to-action button at the right, an AD label in the bottom-right corner, and title and
     * description lines between media and button. Builder views are used where set and plain
     * TextViews are made otherwise.
     */
    private void renderBannerLayout() {
        // Set before the checks, so even a failed strip render marks the view as collapsed and
        // makes later collasp calls return early.
        isCollasp = true;
        // This layout needs a layout root and a media view; a timeout that has already happened is
        // reported the same way, with the same fixed failure message.
        if (builder.getNativeAdLayout() == null || builder.getMediaView() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("\u4fe1\u606f\u6d41\u7d20\u6750\u7f3a\u5931\uff0c\u65e0\u6cd5\u6e32\u67d3");
            }
            return;
        }
        // A fresh root per render means old trees are dropped rather than reused; the builder's
        // own layout goes inside it at full width.
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup rootNativeView = builder.getNativeAdLayout();
        LayoutParams rootNativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootView.addView(rootNativeView, rootNativeParams);
        RelativeLayout nativeContainer = null;
        // RelativeLayout rules only work among children of a RelativeLayout, so a root of any
        // other ViewGroup type gets a RelativeLayout child to hold the banner parts.
        if (rootNativeView instanceof RelativeLayout) {
            nativeContainer = (RelativeLayout) rootNativeView;
        } else {
            nativeContainer = new RelativeLayout(context);
            rootNativeView.addView(nativeContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // 广告标识
        RelativeLayout adChoiceContainer = new RelativeLayout(context);
        adChoiceContainer.setId(adchoiceContainerResId);
        LayoutParams adChoiceContainerParams;
        // The top row gets content only when there is an options view or an icon to show; each is
        // pinned to its own side with a 5-pixel margin.
        if (builder.getIconView() != null || builder.getAdOptionsView() != null) {
            adChoiceContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (builder.getAdOptionsView() != null) {
                LayoutParams adChoiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // -1 is the value of RelativeLayout.TRUE, which turns on a rule whose verb takes
                // no anchor id.
                adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                adChoiceParams.setMargins(5, 0, 0, 0);
                // Giving the options view id 101 makes it findable through getAdchoiceViewResId.
                builder.getAdOptionsView().setId(adchoiceViewResId);
                adChoiceContainer.addView(builder.getAdOptionsView(), adChoiceParams);
            }
            if (builder.getIconView() != null) {
                LayoutParams iconViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconViewParams.addRule(ALIGN_PARENT_RIGHT, -1);
                iconViewParams.setMargins(0, 0, 5, 0);
                builder.getIconView().setId(iconViewResId);
                adChoiceContainer.addView(builder.getIconView(), iconViewParams);
            }
        } else {
            // With nothing to show, the row is kept one pixel tall, so the media row's BELOW rule
            // still has an anchor with id 100 and sits just under the top edge.
            adChoiceContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        }
        adChoiceContainerParams.addRule(ALIGN_PARENT_TOP, -1);
        nativeContainer.addView(adChoiceContainer, adChoiceContainerParams);

        // 素材容器
        RelativeLayout mediaContainer = new RelativeLayout(context);
        // The row is fixed at 56dp, the same figure the FIX_H branches of getMediaSizeFromDrawable
        // and getMediaSizeFromRatio use, so a height-fixed media view fills it.
        LayoutParams mediaContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 56));
        mediaContainerParams.addRule(BELOW, adchoiceContainerResId);
        nativeContainer.addView(mediaContainer, mediaContainerParams);

        // 媒体
        if (isTimeOut) {
            return;
        }
        // The media view takes the size from getMediaSize and is centred vertically at the left.
        // Its id must be set before the title and description rules below refer to it.
        Size mediaSize = getMediaSize();
        LayoutParams mediaViewParams = new LayoutParams(mediaSize.getW(), mediaSize.getH());
        mediaViewParams.addRule(ALIGN_PARENT_LEFT, -1);
        mediaViewParams.addRule(CENTER_VERTICAL, -1);
        // The id is set on the builder's view object itself, so it stays on that object in any
        // later layout.
        builder.getMediaView().setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(builder.getMediaView(), mediaViewParams);

        //CTA
        TextView callToActionView;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(10f);
        if (builder.getActionView() != null) {
            // A builder action view must be a TextView or this cast throws ClassCastException; its
            // background, colours, text size and id are overwritten below either way.
            callToActionView = (TextView) builder.getActionView();
        } else {
            callToActionView = new TextView(context);
        }
        this.callToActionView = callToActionView;
        callToActionView.setBackground(background);
        callToActionView.setGravity(Gravity.CENTER);
        // A null or empty CTA text falls back to the default label.
        callToActionView.setText(TextUtils.isEmpty(builder.getCtaText()) ? "Learn More" : builder.getCtaText());
        callToActionView.setTextColor(Color.WHITE);
        callToActionView.setSingleLine();
        callToActionView.setEllipsize(TextUtils.TruncateAt.END);
        callToActionView.setTextSize(10f);
        callToActionView.setId(actionResId);
        // The button is a fixed 80 by 24dp at the right edge, 5dp in; its id 104 is the right-hand
        // limit for the title and description.
        LayoutParams callToActionParams = new LayoutParams(CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 24));
        callToActionParams.addRule(CENTER_VERTICAL, -1);
        callToActionParams.addRule(ALIGN_PARENT_RIGHT, -1);
        callToActionParams.setMargins(0, 0, CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(callToActionView, callToActionParams);

        // The AD label is added after the button, so where the two overlap in the bottom-right
        // corner it is drawn on top.
        TextView adTextView = new TextView(context);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.rgb(180, 180, 180));
        adTextView.setTextSize(10);
        adTextView.setText("AD");
        adTextView.setPadding(5, 0, 5, 0);
        LayoutParams adTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        adTextParams.addRule(ALIGN_PARENT_RIGHT, -1);
        adTextParams.setMargins(0, 0, 5, 5);

        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(adTextView, adTextParams);

        TextView tView;
        if (builder.getTitleView() != null) {
            tView = builder.getTitleView();
        } else {
            tView = new TextView(context);
        }
        this.titleView = tView;
        // A null or empty title becomes an empty string, which replaces any earlier text in a
        // reused view.
        tView.setText(TextUtils.isEmpty(builder.getTitle()) ? "" : builder.getTitle());
        tView.setSingleLine();
        tView.setEllipsize(TextUtils.TruncateAt.END);
        tView.setTextSize(14);
        tView.setTextColor(Color.argb(180, 0, 0, 0));
        tView.setId(titleResId);
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RIGHT_OF the media id and LEFT_OF the action id bound the title between the two views;
        // single-line with end ellipsis trims text that does not fit that gap.
        titleViewParams.addRule(RIGHT_OF, mediaViewResId);
        titleViewParams.addRule(LEFT_OF, actionResId);
        titleViewParams.addRule(ALIGN_PARENT_TOP, -1);
        titleViewParams.setMargins(CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 2), CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(tView, titleViewParams);

        TextView dView;
        if (builder.getDescView() != null) {
            dView = builder.getDescView();
        } else {
            dView = new TextView(context);
        }
        this.descView = dView;
        dView.setText(TextUtils.isEmpty(builder.getDesc()) ? "" : builder.getDesc());
        dView.setSingleLine();
        dView.setEllipsize(TextUtils.TruncateAt.END);
        dView.setTextSize(12);
        dView.setTextColor(Color.argb(120, 0, 0, 0));
        dView.setId(descResId);
        LayoutParams descViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewParams.addRule(RIGHT_OF, mediaViewResId);
        descViewParams.addRule(LEFT_OF, actionResId);
        descViewParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        descViewParams.setMargins(CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 2));
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(dView, descViewParams);
        // The old children are removed only now, after every addition has succeeded, so a render
        // abandoned on timeout leaves whatever this view showed before in place.
        removeAllViews();
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, rootParams);
        // Success is reported only for DATA_TYPE banners. When this layout is reached from
        // collasp, bannerType is not DATA_TYPE, because the card is built only for other types, so
        // the collapse produces no second success report.
        if (onRenderCallback != null && builder.getBannerType() == Builder.DATA_TYPE)
            onRenderCallback.onRenderSuccess(NativeBannerView.this);

    }

    /**
     * Lays out the large card: a 400dp area with a screen-wide 200dp media view at the top, a
     * large title and a description centred beneath it, and a wide call-to-action bar along the
     * bottom. It also adds a close button at the top right and empty views for feedback, sponsor
     * text, a warning and an icon-and-price row. Views it has to create are written back into the
     * builder, and the close button calls collasp to rebuild the compact strip from those same
     * builder views.
     */
    private void renderCollaspBannerLayout() {
        // Cleared first, so collasp will act once this card is showing, even if the render stops
        // early below.
        isCollasp = false;
        if (builder.getNativeAdLayout() == null || builder.getMediaView() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("\u4fe1\u606f\u6d41\u7d20\u6750\u7f3a\u5931\uff0c\u65e0\u6cd5\u6e32\u67d3");
            }
            return;
        }
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup rootNativeView = builder.getNativeAdLayout();
        LayoutParams rootNativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootView.addView(rootNativeView, rootNativeParams);
        // Unlike the strip layout, this stores the container in the field, which collasp empties
        // before rebuilding.
        if (rootNativeView instanceof RelativeLayout) {
            nativeContainer = (RelativeLayout) rootNativeView;
        } else {
            nativeContainer = new RelativeLayout(context);
            rootNativeView.addView(nativeContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // 广告标识
        RelativeLayout adChoiceContainer = new RelativeLayout(context);
        adChoiceContainer.setId(adchoiceContainerResId);
        LayoutParams adChoiceContainerParams;
        if (builder.getIconView() != null || builder.getAdOptionsView() != null) {
            adChoiceContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (builder.getAdOptionsView() != null) {
                LayoutParams adChoiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                adChoiceParams.setMargins(5, 0, 0, 0);
                adChoiceContainer.addView(builder.getAdOptionsView(), adChoiceParams);
            }
            if (builder.getIconView() != null) {
                LayoutParams iconViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconViewParams.addRule(ALIGN_PARENT_RIGHT, -1);
                iconViewParams.setMargins(0, 0, 5, 0);
                adChoiceContainer.addView(builder.getIconView(), iconViewParams);
            }
        } else {
            adChoiceContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        }
        adChoiceContainerParams.addRule(ALIGN_PARENT_TOP, -1);
        nativeContainer.addView(adChoiceContainer, adChoiceContainerParams);

        // 素材容器
        RelativeLayout mediaContainer = new RelativeLayout(context);
        // The 400dp height is fixed; the card's children are placed inside it by margins and rules
        // rather than by stretching it.
        LayoutParams mediaContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 400));
        mediaContainerParams.addRule(BELOW, adchoiceContainerResId);
        nativeContainer.addView(mediaContainer, mediaContainerParams);

        // 媒体
        if (isTimeOut) {
            return;
        }
        Size mediaSize = getMediaSize();
        // The media view spans the full screen width at a fixed 200dp height, centred horizontally
        // and 10dp below the top.
        LayoutParams mediaViewParams = new LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.dip2px(context, 200));
        mediaViewParams.addRule(CENTER_HORIZONTAL, -1);
        mediaViewParams.topMargin = CommonUtil.dip2px(context, 10);
        builder.getMediaView().setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(builder.getMediaView(), mediaViewParams);

        //CTA
        TextView callToActionView;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(10f);
        if (builder.getActionView() != null) {
            callToActionView = (TextView) builder.getActionView();
        } else {
            callToActionView = new TextView(context);
            // Storing the new view in the builder lets collasp detach it and lets the strip layout
            // reuse it as the action view.
            builder.setActionView(callToActionView);
        }
        this.callToActionView = callToActionView;
        callToActionView.setBackground(background);
        callToActionView.setGravity(Gravity.CENTER);
        callToActionView.setText(TextUtils.isEmpty(builder.getCtaText()) ? "Leran More" : builder.getCtaText());
        callToActionView.setTextColor(Color.WHITE);
        callToActionView.setSingleLine();
        callToActionView.setEllipsize(TextUtils.TruncateAt.END);
        callToActionView.setTextSize(10f);
        callToActionView.setId(actionResId);
        // The bar spans the screen width less 40dp and is centred, leaving 20dp on each side. For
        // example, on a 1080-pixel screen where 40dp is 120 pixels, the bar is 960 pixels wide,
        // 36dp tall and sits 20dp above the bottom.
        LayoutParams callToActionParams = new LayoutParams(CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 40), CommonUtil.dip2px(context, 36));
        callToActionParams.addRule(CENTER_HORIZONTAL, -1);
        callToActionParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        callToActionParams.setMargins(0, 0, 0, CommonUtil.dip2px(context, 20));
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(callToActionView, callToActionParams);

        TextView adTextView = new TextView(context);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.rgb(180, 180, 180));
        adTextView.setTextSize(10);
        adTextView.setText("AD");
        adTextView.setPadding(5, 0, 5, 0);
        LayoutParams adTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        adTextParams.addRule(ALIGN_PARENT_RIGHT, -1);
        adTextParams.setMargins(0, 0, 5, 5);

        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(adTextView, adTextParams);

        TextView tView;
        if (builder.getTitleView() != null) {
            tView = builder.getTitleView();
        } else {
            tView = new TextView(context);
            // Written back for the same reason as the action view, so collasp and the strip layout
            // find it.
            builder.setTitleView(tView);
        }
        this.titleView = tView;
        tView.setText(TextUtils.isEmpty(builder.getTitle()) ? "" : builder.getTitle());
        tView.setSingleLine();
        tView.setEllipsize(TextUtils.TruncateAt.END);
        // 24sp here against 14sp in the strip; the strip render resets the size when it reuses
        // this view.
        tView.setTextSize(24);
        tView.setTextColor(Color.argb(180, 0, 0, 0));
        tView.setId(titleResId);
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is anchored BELOW the media id and the description BELOW the title id, forming
        // a centred column under the image.
        titleViewParams.addRule(BELOW, mediaViewResId);
        titleViewParams.addRule(CENTER_HORIZONTAL, -1);
        titleViewParams.setMargins(0, CommonUtil.dip2px(context, 20), 0, 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(tView, titleViewParams);

        TextView dView;
        if (builder.getDescView() != null) {
            dView = builder.getDescView();
        } else {
            dView = new TextView(context);
            builder.setDescView(dView);
        }
        this.descView = dView;
        dView.setId(descResId);
        dView.setText(TextUtils.isEmpty(builder.getDesc()) ? "" : builder.getDesc());
        dView.setSingleLine();
        dView.setEllipsize(TextUtils.TruncateAt.END);
        dView.setTextSize(12);
        dView.setTextColor(Color.argb(120, 0, 0, 0));
        LayoutParams descViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewParams.addRule(BELOW, titleResId);
        descViewParams.addRule(CENTER_HORIZONTAL, -1);
        descViewParams.setMargins(0, CommonUtil.dip2px(context, 20), 0, 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(dView, descViewParams);

        // 渲染关闭广告条
        int resId = CtUrlHelper.getIdByName("drawable", "ic_ad_collasp");
        // The close icon is looked up by resource name. When the lookup yields -1, the method
        // returns here, before the remaining views are added, before the tree is attached to this
        // view and before any callback.
        if (resId == -1) {
            return;
        }
        Drawable closeDraw = context.getResources().getDrawable(resId);
        closeBtn = new Button(context);
        closeBtn.setBackgroundDrawable(closeDraw);
        closeBtn.setPadding(0, 0, 0, 0);
        // Both listeners lead to collasp. The touch listener consumes every event and calls
        // collasp on ACTION_UP, so a finger tap goes through it, while the click listener covers
        // programmatic clicks such as performClick.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collasp();
            }
        });
        closeBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    collasp();
                }
                // Returning true claims the whole gesture, so the button's own click handling
                // never sees the touch.
                return true;
            }
        });
        LayoutParams cParams = new LayoutParams(CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 20));
        // The close button grows from 20dp to 30dp when DevicesUtils.isTablet(context) returns true.
        if (DevicesUtils.isTablet(context)) {
            cParams = new LayoutParams(CommonUtil.dip2px(context, 30), CommonUtil.dip2px(context, 30));
        }
        // Pinned top-right, 20dp in from the top and right edges of the media area.
        cParams.addRule(ALIGN_PARENT_RIGHT, -1);
        cParams.setMargins(0, CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 20), 0);
        mediaContainer.addView(closeBtn, cParams);

        ImageView feedbackView = new ImageView(context);
        // The feedback image gets the fixed id 1000, outside the 100 to 106 range used for the
        // banner parts, and sits at the top left, 5dp down.
        feedbackView.setId(1000);
        LayoutParams infoParams = new LayoutParams(CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 20));
        infoParams.topMargin = CommonUtil.dip2px(context, 5);
        mediaContainer.addView(feedbackView, infoParams);

        // The feedback, sponsored and warning views are created empty and stacked only by top
        // margins of 5, 30 and 50dp, then handed to the builder, whose getters expose them.
        builder.setFeedbackView(feedbackView);
        TextView sponsored = new TextView(context);
        sponsored.setTextSize(12);
        RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sponsoredParams.topMargin = CommonUtil.dip2px(context, 30);
        mediaContainer.addView(sponsored, sponsoredParams);
        builder.setSponsoredView(sponsored);

        TextView warning = new TextView(context);
        warning.setTextSize(12);
        RelativeLayout.LayoutParams warningParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        warningParams.topMargin = CommonUtil.dip2px(context, 50);
        mediaContainer.addView(warning, warningParams);
        builder.setWarningText(warning);

        // A horizontal row holding a 32dp icon and a price text padded 12dp from it, placed BELOW
        // the description id with a 10dp gap.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(context);
        TextView priceText = new TextView(context);
        linearLayout.addView(icon, new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 32), CommonUtil.dip2px(context, 32)));
        priceText.setPadding(CommonUtil.dip2px(context, 12), 0, 0, 0);
        linearLayout.addView(priceText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.topMargin = CommonUtil.dip2px(context, 10);
        iconParams.addRule(RelativeLayout.BELOW, descResId);
        mediaContainer.addView(linearLayout, iconParams);
        // This replaces the builder's icon view, so from here on collasp detaches, and the strip's
        // top row shows, this new ImageView rather than the icon the caller supplied.
        builder.setIconView(icon);
        builder.setPriceText(priceText);
        // Only now are the previous children swapped for the card, and success is reported without
        // the strip layout's DATA_TYPE check.
        removeAllViews();
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, rootParams);
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(NativeBannerView.this);
        }
    }

    /**
     * Downloads the media image with Volley; on arrival it makes the image the builder's media
     * view and lays out the strip or the card according to bannerType. Rendering therefore
     * finishes asynchronously, after render has returned.
     */
    private void renderDataBanner() {
        // The request queue comes from the application-wide singleton rather than from this view's
        // context.
        mSingleton = VolleySingleton.getInstance(UserApp.curApp());
        String mediaUrl = builder.getMediaUrl();
        // An empty or null URL is reported through the callback as a failure.
        if (TextUtils.isEmpty(mediaUrl)) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("mediaUrl is empty");
                return;
            }
        }
        // The decode is capped at 100 by 56dp with FIT_XY scaling and RGB_565, a format without
        // alpha that uses two bytes per pixel.
        mMediaRequest = new ImageRequest(
                mediaUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // A response that arrives after setTimeOut is dropped without any
                        // callback.
                        if (isTimeOut) return;
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                        // The downloaded image replaces any media view in the builder and switches
                        // sizing to the drawable mode with a fixed height, so getMediaSize scales
                        // it to 56dp tall; a 300 by 150 bitmap comes out twice as wide as it is
                        // tall.
                        builder.setMediaView(imageView);
                        builder.setMediaLayoutType(Builder.MEDIA_TYPE_UNSPECIFIC);
                        builder.setFixType(Builder.FIX_H);
                        builder.setMainDrawable(imageView.getDrawable());
                        // Makes the same choice render makes for DATA_VIEW_TYPE: the strip for
                        // DATA_TYPE banners and the card for any other banner type.
                        if (builder.getBannerType() != Builder.DATA_TYPE) {
                            renderCollaspBannerLayout();
                        } else {
                            renderBannerLayout();
                        }
                    }
                },
                CommonUtil.dip2px(context, 100), CommonUtil.dip2px(context, 56), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            // Failures are reported here through the callback with a fixed message, whether or not
            // a timeout was set.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (onRenderCallback != null) {
                    onRenderCallback.onRenderFail("mediaView\u8bf7\u6c42\u5931\u8d25");
                }
            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        // Volley's DefaultRetryPolicy with a 2500 ms initial timeout, at most 2 retries and a
        // backoff multiplier of 1.0, so at most three attempts are made before the error listener
        // runs.
        mMediaRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 2, 1.0f));
        // Queuing returns at once; the listeners above finish the render later.
        mSingleton.addToRequestQueue(mMediaRequest);
    }

    /**
     * Builds the strip shape with nothing filled in: an empty FrameLayout for the ad options,
     * another as the media view, an empty 20dp icon left of the button, and title, description and
     * button TextViews that are styled but have no text. Only the builder's layout root is
     * required. The parts stay reachable afterwards through the id getters and the title,
     * description and action getters.
     */
    private void renderTemplateBannerLayout() {
        if (builder.getNativeAdLayout() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("\u4fe1\u606f\u6d41\u7d20\u6750\u7f3a\u5931\uff0c\u65e0\u6cd5\u6e32\u67d3");
            }
            return;
        }
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup rootNativeView = builder.getNativeAdLayout();
        LayoutParams rootNativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootView.addView(rootNativeView, rootNativeParams);
        RelativeLayout nativeContainer = null;
        if (rootNativeView instanceof RelativeLayout) {
            nativeContainer = (RelativeLayout) rootNativeView;
        } else {
            nativeContainer = new RelativeLayout(context);
            rootNativeView.addView(nativeContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // 广告标识
        RelativeLayout adChoiceContainer = new RelativeLayout(context);
        adChoiceContainer.setId(adchoiceContainerResId);
        LayoutParams adChoiceContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adChoiceContainerParams.addRule(ALIGN_PARENT_TOP, -1);
        nativeContainer.addView(adChoiceContainer, adChoiceContainerParams);

        // Unlike the data layouts, the options slot always exists here, as an empty FrameLayout
        // with id 101 inside a WRAP_CONTENT top row.
        FrameLayout adChoiceView = new FrameLayout(context);
        adChoiceView.setId(adchoiceViewResId);
        LayoutParams adChoiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adChoiceParams.addRule(ALIGN_PARENT_LEFT, -1);
        adChoiceParams.setMargins(5, 0, 0, 0);
        adChoiceContainer.addView(adChoiceView, adChoiceParams);
        // 素材容器
        RelativeLayout mediaContainer = new RelativeLayout(context);
        LayoutParams mediaContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 56));
        mediaContainerParams.addRule(BELOW, adchoiceContainerResId);
        nativeContainer.addView(mediaContainer, mediaContainerParams);

        // 媒体
        if (isTimeOut) {
            return;
        }
        // Even with a fresh FrameLayout as the media view, its size still comes from the builder's
        // sizing settings.
        Size mediaSize = getMediaSize();
        LayoutParams mediaViewParams = new LayoutParams(mediaSize.getW(), mediaSize.getH());
        mediaViewParams.addRule(ALIGN_PARENT_LEFT, -1);
        mediaViewParams.addRule(CENTER_VERTICAL, -1);
        FrameLayout mediaView = new FrameLayout(context);
        mediaView.setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(mediaView, mediaViewParams);

        //CTA
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(10f);
        // Built fresh on each render, so the template uses no builder view other than the layout
        // root.
        TextView callToActionView = new TextView(context);
        callToActionView.setId(actionResId);
        callToActionView.setBackground(background);
        callToActionView.setGravity(Gravity.CENTER);
        callToActionView.setTextColor(Color.WHITE);
        callToActionView.setSingleLine();
        callToActionView.setEllipsize(TextUtils.TruncateAt.END);
        callToActionView.setTextSize(10f);
        this.callToActionView = callToActionView;
        LayoutParams callToActionParams = new LayoutParams(CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 24));
        callToActionParams.addRule(CENTER_VERTICAL, -1);
        callToActionParams.addRule(ALIGN_PARENT_RIGHT, -1);
        callToActionParams.setMargins(0, 0, CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(callToActionView, callToActionParams);

        TextView adTextView = new TextView(context);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.rgb(180, 180, 180));
        adTextView.setTextSize(10);
        adTextView.setText("AD");
        adTextView.setPadding(5, 0, 5, 0);
        LayoutParams adTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        adTextParams.addRule(ALIGN_PARENT_RIGHT, -1);
        adTextParams.setMargins(0, 0, 5, 5);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(adTextView, adTextParams);

        // The icon sits 100dp from the right edge, centred vertically, which clears the 80dp
        // button plus its 5dp margin by 15dp. With id 102 it becomes the right-hand limit for the
        // title and description here, in place of the button.
        LayoutParams iconParams = new LayoutParams(CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 20));
        ImageView icon = new ImageView(context);
        icon.setId(iconViewResId);
        iconParams.addRule(ALIGN_PARENT_RIGHT, -1);
        iconParams.addRule(CENTER_VERTICAL, -1);
        iconParams.setMargins(0, 0, CommonUtil.dip2px(context, 100), 0);
        mediaContainer.addView(icon, iconParams);

        TextView titleView = new TextView(context);
        titleView.setId(titleResId);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.argb(180, 0, 0, 0));
        this.titleView = titleView;
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.addRule(RIGHT_OF, mediaViewResId);
        titleViewParams.addRule(LEFT_OF, iconViewResId);
        titleViewParams.addRule(ALIGN_PARENT_TOP, -1);
        titleViewParams.setMargins(CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 2), CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(titleView, titleViewParams);

        TextView descView = new TextView(context);
        descView.setId(descResId);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(12);
        descView.setTextColor(Color.argb(120, 0, 0, 0));
        this.descView = descView;
        LayoutParams descViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewParams.addRule(RIGHT_OF, mediaViewResId);
        descViewParams.addRule(LEFT_OF, iconViewResId);
        descViewParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        descViewParams.setMargins(CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 2));
        if (isTimeOut) {
            return;
        }
        mediaContainer.addView(descView, descViewParams);
        removeAllViews();
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, rootParams);
        // Success is reported regardless of bannerType.
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(NativeBannerView.this);
        }
    }


    /**
     * Replaces the large card with the compact strip. It returns at once unless the card is
     * showing, then clears the card's containers and this view, detaches every builder view and
     * the close button from their parents, and calls renderBannerLayout to rebuild from the same
     * builder. The detaching is needed because the strip adds those same view objects to new
     * parents.
     */
    public void collasp() {
        if (isCollasp) {
            return;
        }
        // Emptying rootView and the stored container drops the builder's layout root and the
        // card's children before the views are reattached.
        if (rootView != null) {
            rootView.removeAllViews();
        }
        if (nativeContainer != null) {
            nativeContainer.removeAllViews();
        }
        removeAllViews();
        if (builder.getNativeAdLayout() != null) {
            removParentView(builder.getNativeAdLayout());
        }
        if (builder.getAdOptionsView() != null) {
            removParentView(builder.getAdOptionsView());
        }
        if (builder.getIconView() != null) {
            removParentView(builder.getIconView());
        }
        if (builder.getMediaView() != null) {
            removParentView(builder.getMediaView());
        }
        if (builder.getActionView() != null) {
            removParentView(builder.getActionView());
        }
        if (builder.getTitleView() != null) {
            removParentView(builder.getTitleView());
        }
        if (builder.getDescView() != null) {
            removParentView(builder.getDescView());
        }
        if (closeBtn != null) {
            removParentView(closeBtn);
        }
        renderBannerLayout();
    }

    /**
     * Getters return the fixed ids and the TextViews placed by the last render, so callers can
     * find or fill parts after onRenderSuccess; the view getters return null before any render.
     */
    public int getActionResId() {
        return actionResId;
    }

    public int getAdchoiceContainerResId() {
        return adchoiceContainerResId;
    }

    public int getAdchoiceViewResId() {
        return adchoiceViewResId;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }

    public int getDescResId() {
        return descResId;
    }

    public TextView getDescView() {
        return descView;
    }

    public int getIconViewResId() {
        return iconViewResId;
    }

    public int getMediaViewResId() {
        return mediaViewResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Entry point: stores the callback, then dispatches on the builder's renderType.
     * TEMPLATE_VIEW_TYPE and DATA_VIEW_TYPE render synchronously, while DATA_TYPE starts a
     * download and finishes later. renderType defaults to 0, which is DATA_TYPE, so an unset
     * builder downloads; a value outside the three cases renders nothing and calls no callback.
     */
    public void render(OnRenderCallback onRenderCallback) {
        int renderType = builder.getRenderType();
        this.onRenderCallback = onRenderCallback;
        switch (renderType) {
            case Builder.TEMPLATE_VIEW_TYPE:
                renderTemplateBannerLayout();
                break;
            case Builder.DATA_VIEW_TYPE:
                if (builder.getBannerType() != Builder.DATA_TYPE) {
                    renderCollaspBannerLayout();
                } else {
                    renderBannerLayout();
                }
                break;
            case Builder.DATA_TYPE:
                renderDataBanner();
                break;
        }
    }

    /**
     * These setters only replace the references the getters return; the views already laid out are
     * not touched.
     */
    public void setCallToActionView(TextView callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setDescView(TextView descView) {
        this.descView = descView;
    }

    /**
     * Once set, later renders fail at their first timeout check, and a downloaded image that
     * arrives afterwards is discarded.
     */
    public void setTimeOut() {
        isTimeOut = true;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public interface OnCloseCallback {
        void close();
    }

    /**
     * onRenderFail receives a short message and onRenderSuccess the banner view itself; within one
     * render at most one of the two is called.
     */
    public interface OnRenderCallback {
        void onRenderFail(String msg);

        void onRenderSuccess(NativeBannerView view);
    }

    /**
     * Holds the ad's content and layout settings and builds a NativeBannerView bound to itself. It
     * stays linked after build, because the view reads it at render time and writes views back
     * into it. Most setters return the builder for chaining; the four that the large card calls
     * return void.
     */
    public static class Builder {
        /**
         * DATA_TYPE serves both as a renderType, meaning download the media first, and as a
         * bannerType, meaning use the compact strip; the other two values are render types only.
         */
        public static final int DATA_TYPE = 0;
        public static final int DATA_VIEW_TYPE = 1;
        public static final int TEMPLATE_VIEW_TYPE = 2;
        /**
         * Tells getMediaSize which fields to read: UNSPECIFIC uses mainDrawable, EXACT uses mediaW
         * and mediaH, DIMENSION uses one of them, and RATIO uses ratio.
         */
        public static final int MEDIA_TYPE_UNSPECIFIC = 0;
        public static final int MEDIA_TYPE_EXACT = 1;
        public static final int MEDIA_TYPE_DIMENSION = 2;
        public static final int MEDIA_TYPE_RATIO = 3;
        /**
         * Chooses which side is held at 100dp width or 56dp height in the drawable and ratio
         * modes, or taken from mediaW or mediaH in DIMENSION mode.
         */
        public static final int FIX_W = 1;
        public static final int FIX_H = 2;
        /**
         * Defaults to the compact strip; any other value makes data rendering show the large card
         * first.
         */
        private int bannerType = DATA_TYPE;
        private String title;
        private String desc;
        private String iconUrl;
        private String mediaUrl;
        private String ctaText;
        private ViewGroup nativeAdLayout;
        private View adOptionsView;
        private View iconView;
        private View mediaView;
        private View actionView;
        private TextView descView;
        private TextView titleView;
        private int renderType;
        private int mediaW;
        private int mediaH;
        private int mediaLayoutType;
        /**
         * Defaults to a fixed width, though the download path switches it to FIX_H.
         */
        private int fixType = FIX_W;
        private float ratio;
        /**
         * Only its intrinsic width and height are read, to get the aspect ratio in UNSPECIFIC
         * mode.
         */
        private Drawable mainDrawable;
        private ImageView feedbackView;
        private TextView sponsoredView;
        private TextView warningText;
        private TextView priceText;

        /**
         * Each call creates a new view that shares this same builder, so two views built from it
         * see each other's writes to it.
         */
        public NativeBannerView build(Context context) {
            return new NativeBannerView(context, this);
        }

        public View getActionView() {
            return actionView;
        }

        public View getAdOptionsView() {
            return adOptionsView;
        }

        public int getBannerType() {
            return bannerType;
        }

        public String getCtaText() {
            return ctaText;
        }

        public String getDesc() {
            return desc;
        }

        public TextView getDescView() {
            return descView;
        }

        public ImageView getFeedbackView() {
            return feedbackView;
        }

        public int getFixType() {
            return fixType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public View getIconView() {
            return iconView;
        }

        public Drawable getMainDrawable() {
            return mainDrawable;
        }

        public int getMediaH() {
            return mediaH;
        }

        public int getMediaLayoutType() {
            return mediaLayoutType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public View getMediaView() {
            return mediaView;
        }

        public int getMediaW() {
            return mediaW;
        }

        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public float getRatio() {
            return ratio;
        }

        public int getRenderType() {
            return renderType;
        }

        public TextView getSponsoredView() {
            return sponsoredView;
        }

        public String getTitle() {
            return title;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getWarningText() {
            return warningText;
        }

        public Builder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public Builder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public void setFeedbackView(ImageView feedbackView) {
            this.feedbackView = feedbackView;
        }

        public Builder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setMainDrawable(Drawable mainDrawable) {
            this.mainDrawable = mainDrawable;
            return this;
        }

        public Builder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public Builder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public Builder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public void setPriceText(TextView priceText) {
            this.priceText = priceText;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public void setSponsoredView(TextView sponsoredView) {
            this.sponsoredView = sponsoredView;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public void setWarningText(TextView warningText) {
            this.warningText = warningText;
        }
    }


    /**
     * A mutable width and height pair whose values may be LayoutParams constants such as
     * WRAP_CONTENT rather than pixel counts; both are passed straight into LayoutParams.
     */
    public static class Size {
        private int w;
        private int h;

        public Size(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }
    }

}
