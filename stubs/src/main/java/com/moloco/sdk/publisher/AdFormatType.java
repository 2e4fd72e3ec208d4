// Stand-in for the Moloco SDK: the ad formats.
package com.moloco.sdk.publisher;

public enum AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
