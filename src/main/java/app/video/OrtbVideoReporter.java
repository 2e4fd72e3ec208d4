/*
 * Sends video ad diagnostics as an "ortb_video_data" event through StatisticHelper2. Each event
 * carries the ad type plus either an error code with an optional URL, or a rotation state.
 * reportVideoError passes an empty URL, which the emptiness check leaves out of the payload.
 */
package app.video;

import app.appsflyer.StatisticHelper2;

import android.text.TextUtils;

import java.util.HashMap;

public class OrtbVideoReporter {

    public static void reportVideoError(int type, String errorCode) {
        reportVideoErrorWithUrl(type, errorCode, "");
    }

    public static void reportVideoErrorWithUrl(int type, String errorCode, String url) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("video_ad_type", type);
        params.put("video_error_type", errorCode);
        // TextUtils.isEmpty is true for both null and "", so in either case the URL key is left
        // out entirely.
        if (!TextUtils.isEmpty(url)) {
            params.put("video_error_url", url);
        }
        StatisticHelper2.trackEvent("ortb_video_data", params, 1);
    }

    /**
     * 上报旋转状态
     *
     * @param type   广告类型
     * @param reason 旋转状态
     */
    public static void reportRotateState(int type, String reason) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("video_ad_type", type);
        params.put("video_rotate_state", reason);
        StatisticHelper2.trackEvent("ortb_video_data", params, 1);
    }
}
