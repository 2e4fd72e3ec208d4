// Stand-in for the Meta Audience Network SDK's native ad callbacks (see AudienceNetworkAds).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
