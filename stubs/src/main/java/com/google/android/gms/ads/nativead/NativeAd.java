// Stand-in for the Google Mobile Ads SDK (AdMob): a loaded native ad. The placeholder's assets: the
// network's name as headline, a plain body and call to action, and one solid green image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import adstandin.PlaceholderAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final AdListener adListener;
    private final MediaContent mediaContent;
    private final List<Image> images;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public NativeAd(Context context, AdListener adListener) {
        this.adListener = adListener;
        final Drawable drawable = new ColorDrawable(PlaceholderAd.NATIVE);
        mediaContent = new MediaContent(drawable);
        images = Collections.<Image>singletonList(new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        });
    }

    /**
     * Fixed text in this stub. The real ad returns the headline that the network sent.
     */
    public String getHeadline() {
        return "AdMob native";
    }

    public String getBody() {
        return "Placeholder native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * This stub hands back its one placeholder image as the icon. The real ad gives its own icon
     * asset, which can be null.
     */
    public Image getIcon() {
        return images.get(0);
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    AdListener getAdListener() {
        return destroyed ? null : adListener;
    }

    public void destroy() {
        destroyed = true;
    }
}
