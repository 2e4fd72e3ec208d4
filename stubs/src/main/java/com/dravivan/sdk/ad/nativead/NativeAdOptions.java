// Stand-in for the Dravivan ads SDK's native ad options (see com.dravivan.sdk.core.DravivanAds): the element names.
package com.dravivan.sdk.ad.nativead;

public class NativeAdOptions {
    public enum AdElement { TITLE, CALL_TO_ACTION, DESCRIBE, ICON, MEDIA }
}
