// Stand-in for the Meta Audience Network SDK (not served by a registry here; see AudienceNetworkAds): an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
