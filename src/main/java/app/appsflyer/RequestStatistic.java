/*
 * Records the lifecycle of network requests (start, success, failure, timeout) as
 * req_statistic_info events, plus config_net_status_* events for the remotecfg business id.
 * isBizIdAllowed combines two checks, each cached after its first call. The first is a sampling
 * gate built from the user ratio and net_status_statistic_filter. The second is a whitelist of
 * business ids from net_status_biz_filter. For remotecfg, a start assigns a sequence number stored
 * per uuid. The matching success or failure looks that number up, sends it as count and removes
 * it. The public report methods check their inputs, then go through reportRequest.
 */
package app.appsflyer;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.HostConstants;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestStatistic {
    /**
     * Comma-joined names of the remote config and attribution hosts, used as the whitelist when
     * the online config gives none.
     */
    public static final String defaultBizIds = HostConstants.REMOTECFG.getBizName() + "," + HostConstants.ATTRIBUTION.getBizName();
    static String TAG = "RequestStatisticHelper";
    private static List<String> bizWhiteList;
    private static final RequestStatistic INSTANCE = new RequestStatistic();
    /**
     * Sequence numbers handed out at remotecfg start, keyed by uuid and removed when that request
     * ends.
     */
    private final ConcurrentHashMap<String ,Integer> startCounts = new ConcurrentHashMap<>();
    private AtomicInteger requestCounter = new AtomicInteger();
    private Boolean statisticFilter;

    private RequestStatistic() {
    }

    public static RequestStatistic getInstance() {
        return INSTANCE;
    }

    private String truncateHost(String host) {
        if (host == null) {
            return null;
        }
        // Caps the string at 200 characters; shorter strings come back whole. Also used to cap
        // error messages.
        return host.substring(0, Math.min(host.length(), 200));
    }

    private void reportRequest(String host, String bizId, String errortype, String errormsg, String uuid, String status, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        String hostSeg = truncateHost(host);
        params.put("host", hostSeg);
        params.put("bizid", bizId);
        if ("remotecfg".equals(bizId)) {
            params.put("relation_id", uuid);
            boolean isStart = "start".equals(status);
            if (isStart) {
                // The counter is reset before it can overflow, so once it reaches
                // Integer.MAX_VALUE the next start gets 1 again.
                if (requestCounter.get() == Integer.MAX_VALUE) {
                    requestCounter.set(0);
                }
                int count = requestCounter.incrementAndGet();
                startCounts.put(uuid, count);
                params.put("count", count);
            } else {
                // Example: if a start for uuid A drew count 3, A's later success or failure
                // reports count 3. An end with no recorded start reports 0.
                Integer count = uuid == null ? null : startCounts.get(uuid);
                params.put("count", count == null ? 0 : count.intValue());
                if (uuid != null) {
                    startCounts.remove(uuid);
                }
            }
        }
        params.put("uuid", uuid);
        params.put("request_status", status);
        // Duration is sent for success and fail but not for start, which has no elapsed time yet.
        if (!"start".equals(status)) {
            params.put("_duration_ms", duration);
        }
        if ("fail".equals(status)) {
            params.put("errortype", errortype);
            String errorSeg = truncateHost(errormsg);
            params.put("errormsg", errorSeg);
        }
        StatisticHelper2.trackEvent("req_statistic_info", params, 1);
    }

    public boolean isStatisticEnabled() {
        // Computed once and then kept for the lifetime of this singleton, so later config changes
        // do not affect it.
        if (statisticFilter == null) {
            int mRatio = StatisticFilter.getInstance().getUserRatio();
            int statisticRatio = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams(
                    "net_status_statistic_filter"), 20);

            Logger.LogD("statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);
            // A ratio of 0 turns sampling off. Otherwise a user is sampled when their ratio is at
            // most the configured value. Example: with the fallback 20, user ratio 15 is enabled
            // and 35 is not.
            if (statisticRatio == 0) {
                statisticFilter = false;
            } else if (mRatio > statisticRatio) {
                statisticFilter = false;
            } else {
                statisticFilter = true;
            }
            if (statisticFilter) {
                Logger.LogD(TAG, "statisticFilter = TRUE");
            } else {
                Logger.LogD(TAG, "statisticFilter = FALSE");
            }
        }
        return statisticFilter;
    }

    public void reportStatistic(HashMap<String, Object> params) {
        StatisticHelper2.trackEvent("req_statistic_info", params, 1);
    }

    public void reportFail(String host, String bizId, String reason, String uuid, int duration) {
        reportFailure(host, bizId, "default", reason, uuid, duration);

    }

    public void reportStatusCodeFail(String host, String bizId, String statusCode, String reason, String uuid, int duration) {
        // The status code becomes part of the error type, for example 404 gives status_code_404.
        reportFailure(host, bizId, "status_code_" + statusCode, reason, uuid, duration);
    }

    public void reportSuccess(String host, String bizId, String uuid, int duration) {
        // The detail event needs host, bizId and uuid all non-empty. The remotecfg summary event
        // below is sent even when the detail event is skipped.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            reportRequest(host, bizId, "", "", uuid, "success", duration);
        }

        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("att", true);
            StatisticHelper2.trackEvent("config_net_status_success", params, 4);
        }
    }

    public List<String> getBizWhiteList() {
        // Built once and cached in a static field, from net_status_biz_filter or from the default
        // ids when that config is empty. Entries are split on commas without trimming, so spaces
        // around an id stay part of it.
        if (bizWhiteList == null) {
            String config = BaseActivityHelper.getOnlineConfigParams("net_status_biz_filter");
            if (TextUtils.isEmpty(config)) {
                config = defaultBizIds;
            }
            Logger.LogD(TAG, "Current Fetch statisticBizId = " + config);
            if (TextUtils.isEmpty(config)) {
                bizWhiteList = new ArrayList<>();
            } else {
                String[] whiteList = config.split(",");
                bizWhiteList = new ArrayList<>(Arrays.asList(whiteList));
            }

            if (Logger.isShowLog()) {
                StringBuilder bizId = new StringBuilder();
                for (String biz : bizWhiteList) {
                    bizId.append(biz).append(", ");
                }
                Logger.LogD(TAG, "Current Fetch bizIdWhiteList = " + bizId.toString());
            }
        }
        return bizWhiteList;
    }

    public void reportStart(String host, String bizId, String uuid) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            reportRequest(host, bizId, "", "", uuid, "start", 0);
        }

        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("att", true);
            StatisticHelper2.trackEvent("config_net_status_start", params, 4);
        }
    }

    public void reportTimeout(String host, String bizId, String uuid, int duration) {
        reportFailure(host, bizId, "timeout", "request timeout", uuid, duration);
    }

    public void reportFailure(String host, String bizId, String errorType, String errorMsg, String uuid, int duration) {
        // Unlike start and success, this check does not require uuid, but it does require
        // errorType and errorMsg.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(errorType) && !TextUtils.isEmpty(errorMsg)) {
            reportRequest(host, bizId, errorType, errorMsg, uuid, "fail", duration);
        }
        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("att", true);
            StatisticHelper2.trackEvent("config_net_status_fail", params, 4);
        }
    }

    public boolean isBizIdAllowed(String bizId) {
        boolean result = false;
        // A bizId passes only if sampling is on for this user and the id is an exact entry in the
        // whitelist. Null never passes.
        if (isStatisticEnabled()) {
            List<String> bizWhiteList = getInstance().getBizWhiteList();
            if (bizId != null && bizWhiteList.contains(bizId)) {
                result = true;
            }
        }
        return result;
    }
}
