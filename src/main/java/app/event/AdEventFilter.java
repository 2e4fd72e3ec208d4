/*
 * Rewrites and gates ad analytics events through static maps shared across calls. isAllowedEvent
 * caches the parameters of video-play and video-complete events, and convertEvent later turns an
 * adz_type 4 show event into a video-play event carrying the cached play parameters, or enriches a
 * video-success event with the cached complete or pending parameters. The order matters:
 * parameters must be cached by isAllowedEvent before the matching convertEvent call for them to be
 * merged. In an SDK project both methods bypass all of this.
 */
package app.event;

import com.common.common.BaseActivityHelper;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.utils.Logger;

import java.util.HashMap;

public class AdEventFilter {

    private static String videoPlayEvent = "video_play";
    private static String videoSuccessEvent = "video_success";

    private static int adzType = 4;
    private static String videoCompleteEvent = "dbt_ad_videoComplete";
    private static String apiAdType = "api_ad";
    private static String adShowEvent = "dbt_ad_show";

    private static String TAG = "AdShowEventFilter";

    /**
     * Each cache holds only the latest parameters; a new put clears the old ones, and each merge
     * clears the cache it drew from.
     */
    private static HashMap<String, Object> showParams = new HashMap<>();
    private static HashMap<String, Object> pendingParams = new HashMap<>();
    private static HashMap<String, Object> videoParams = new HashMap<>();

    private static boolean isSdkProject = ConstantReader.getAdsContantValueBool("SDK_PROJECT", false);

    private static void cacheShowParams(HashMap<String, Object> params) {
        if (params != null) {
            showParams.clear();
            showParams.putAll(params);
        }

    }

    /**
     * Only api_ad, dbt_ad_videoComplete and video_play pass; a null params map still passes but
     * leaves the cache unchanged.
     */
    public static boolean isAllowedEvent(String adType, HashMap<String, Object> params) {
        if (isSdkProject) {
            Logger.LogD(TAG, "curr project is sdk ");
            return false;
        }
        if (TextUtils.equals(apiAdType, adType)) {
            return true;
        } else if (TextUtils.equals(videoCompleteEvent, adType)) {
            cacheVideoParams(params);
            return true;
        } else if (TextUtils.equals(videoPlayEvent, adType)) {
            cacheShowParams(params);
            return true;
        }

        return false;
    }

    private static void cacheVideoParams(HashMap<String, Object> params) {
        if (params != null) {
            videoParams.clear();
            videoParams.putAll(params);
        }
    }

    public static String convertEvent(String eventId, HashMap<String, Object> value) {
        if (isSdkProject) {
            Logger.LogD(TAG, "curr project is sdk ");
            return eventId;
        }
        if (TextUtils.equals(adShowEvent, eventId)) {
            if (value != null) {
                // The value must be an Integer for this cast; a missing key or any number other
                // than 4 leaves the event as it is.
                Integer adzType = (Integer) value.get("adz_type");

                if (adzType == null || adzType != AdEventFilter.adzType) {
                    return eventId;
                }

                if (value.containsKey("jhsdk")) {
                    value.remove("jhsdk");
                }

                if (value.containsKey("adz_type")) {
                    value.remove("adz_type");
                }
                // Pending holds the show event's own fields, without jhsdk and adz_type, before
                // the cached play fields are merged over them.
                cachePendingParams(value);
                value.putAll(showParams);
                showParams.clear();
                Logger.LogD(TAG, "convert event_id form " + eventId + " to " + videoPlayEvent);
                return videoPlayEvent;
            }

        } else if (TextUtils.equals(videoSuccessEvent, eventId)) {
            if (value != null) {
                if (videoParams.containsKey("jhsdk")) {
                    videoParams.remove("jhsdk");
                }
                if (videoParams.containsKey("mode_level")) {
                    videoParams.remove("mode_level");
                }
                // After jhsdk and mode_level are stripped, an empty complete cache means no
                // video-complete data was kept, so the pending show fields are used instead.
                if (videoParams.isEmpty()) {
                    value.putAll(pendingParams);
                    pendingParams.clear();
                } else {
                    value.putAll(videoParams);
                    videoParams.clear();
                }


            }

            // Runs even when value is null: leftover play fields trigger a fresh dbt_ad_show event
            // with adz_type 4.
            if (!showParams.isEmpty()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("adz_type", AdEventFilter.adzType);
                BaseActivityHelper.onNewEvent(adShowEvent, map, new int[]{1});
            }


        }

        return eventId;
    }

    private static void cachePendingParams(HashMap<String, Object> params) {
        if (params != null) {
            pendingParams.clear();
            pendingParams.putAll(params);
        }

    }
}
