// Stand-in for the Moloco SDK: the events of a shown banner ad (those of AdShowListener).
package com.moloco.sdk.publisher;

public interface BannerAdShowListener extends AdShowListener {
}
