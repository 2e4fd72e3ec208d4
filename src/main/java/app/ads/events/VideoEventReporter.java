/*
 * Builds "ortb_video_data" events from a video ad type plus either a rotate state or an error type
 * and optional URL. It hands them to BaseActivityHelper.onNewEvent with the same int array {1}.
 */
package app.ads.events;


import com.common.common.BaseActivityHelper;
import android.text.TextUtils;

import java.util.HashMap;

public class VideoEventReporter {
    public static void videoErrorOnNewEvent(int adType, String errorType) {
        // An empty URL is passed, so events from this overload never carry the video_error_url
        // key.
        videoErrorOnNewEvent(adType, errorType, "");
    }

    public static void videoStateOnNewEvent(int adType, String rotateState) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("video_ad_type", Integer.valueOf(adType));
        hashMap.put("video_rotate_state", rotateState);
        BaseActivityHelper.onNewEvent("ortb_video_data", hashMap, new int[]{1});
    }

    public static void videoErrorOnNewEvent(int adType, String errorType, String errorUrl) {
        HashMap hashMap = new HashMap(4);
        hashMap.put("video_ad_type", Integer.valueOf(adType));
        hashMap.put("video_error_type", errorType);
        // The URL key is added only for a non-empty value, so both null and "" omit it.
        if (!TextUtils.isEmpty(errorUrl)) {
            hashMap.put("video_error_url", errorUrl);
        }
        BaseActivityHelper.onNewEvent("ortb_video_data", hashMap, new int[]{1});
    }
}
