// Stand-in for the Meta Audience Network SDK's media view (see AudienceNetworkAds): a solid native-ad square.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(PlaceholderAd.NATIVE);
    }
}
