// Stand-in for the Yandex Mobile Ads SDK: the data of a recorded impression. The placeholder ads have none
// to give, so they report their impressions with null, which the SDK's listeners accept.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
