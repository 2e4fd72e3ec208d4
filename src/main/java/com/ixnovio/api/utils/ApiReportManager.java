/*
 * Builds analytics events for API ad lifecycle steps and sends them through
 * BaseActivityHelper.onNewEvent. Callers get the shared instance from getInstance and call
 * reportEvent with an action code from 1 to 12. That code is turned into a name through the
 * actionType array, then merged with the app id, ad identifiers, error fields and the AdsParams
 * common parameters. reportIconRequest sends a separate event, and only for the icon ad type.
 */
package com.ixnovio.api.utils;

import com.common.common.BaseActivityHelper;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.HashMap;

public class ApiReportManager {
    public static String API_ICON_REQUEST = "api_icon_request";
    public static String HandleImageError_Type = "handle_image_error";
    public static String JSONException_Type = "json_error";
    public static String OtherException_Type = "other_error";
    public static String SDKException_Type = "sdkException_error";
    private static final String TAG = "ApiReportManager--";
    public static String VolleyError_Type = "volley_error";
    /**
     * Each action code is one more than the index of its same-named string in actionType, and
     * reportEvent relies on that offset.
     */
    public static int api_ad_adapter_show = 12;
    public static int api_ad_adapter_start_show = 11;
    public static int api_ad_adapter_success = 10;
    public static int api_ad_cache_success = 2;
    public static int api_ad_data_parse_success = 6;
    public static int api_ad_handle_data = 7;
    public static int api_ad_handle_data_fail = 9;
    public static int api_ad_handle_data_success = 8;
    public static int api_ad_network_fail = 5;
    public static int api_ad_network_request = 3;
    public static int api_ad_network_success = 4;
    public static int api_ad_request = 1;
    private static ApiReportManager instance;
    // Indexed by action code - 1
    private String[] actionType = {"api_ad_request", "api_ad_cache_success", "api_ad_network_request", "api_ad_network_success", "api_ad_network_fail", "api_ad_data_parse_success", "api_ad_handle_data", "api_ad_handle_data_success", "api_ad_handle_data_fail", "api_ad_adapter_success", "api_ad_adapter_start_show", "api_ad_adapter_show"};

    private ApiReportManager() {
    }

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object.
     */
    public static ApiReportManager getInstance() {
        if (instance == null) {
            instance = new ApiReportManager();
        }
        return instance;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("ApiReportManager--" + msg);
    }

    public void reportEvent(int action, String adzId, int apiId, String adType) {
        // Passes empty strings for errorType and errorMsg, so both keys are still present in the
        // event map.
        reportEvent(action, adzId, apiId, adType, "", "");
    }

    public void reportIconRequest(String adType, String requestStatus) {
        // Any other adType, including null, sends nothing, because the constant sits on the left
        // side of equals.
        if ("icon".equals(adType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("request_status", requestStatus);
            BaseActivityHelper.onNewEvent(API_ICON_REQUEST, map, new int[]{1, 4});
        }
    }

    public void reportEvent(int action, String adzId, int apiId, String adType, String errorType, String errorMsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("apiID", String.valueOf(apiId));
        map.put("adzCode", adzId);
        map.put("locationId", adType);
        // For example, action 5 reads index 4, which is "api_ad_network_fail". An action below 1
        // or above 12 throws ArrayIndexOutOfBoundsException before the event is sent.
        map.put("action", this.actionType[action - 1]);
        map.put("errorType", errorType);
        map.put("errorMsg", errorMsg);
        // The common parameters are added last, so any key they share with the entries above
        // replaces that entry's value.
        map.putAll(AdsParams.getInstance().getCommonParams());
        BaseActivityHelper.onNewEvent("api_ad", map, new int[]{1, 4});
    }
}
