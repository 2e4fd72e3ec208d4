// Stand-in for the Vungle SDK: the events of a banner ad (those of BaseAdListener).
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
