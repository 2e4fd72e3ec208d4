// Stand-in for the Dravivan ads SDK's native media view: shows the native ad's media (see NativeAd).
package com.dravivan.sdk.ad.nativead.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(Drawable mediaContent) {
        setBackground(mediaContent);
    }
}
