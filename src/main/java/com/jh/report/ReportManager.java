/*
 * Turns ad lifecycle callbacks (request, fill, show, click, close, video completion, errors and
 * prices) into analytics reports, resolving each callback's id value and name to a cached
 * DAUAdmobChildConfig. Two kinds of output are built: server reports from getReportMap, sent
 * through AdsEventReporter, and named events from createBaseNewEvent, sent through
 * BaseActivityHelper.onNewEvent. A request (upType 1) is the only call that refreshes the config
 * cache, and every other callback reads that cache, so callbacks for a unit never requested are
 * dropped. A show sets up the state later callbacks use: it enables one video-completion report,
 * resets the click flag, records the start time for the close-duration report, cancels the pending
 * show timeout, and pairs with a saved price. Show, click and completion counts are stored in
 * shared preferences and fire milestone events.
 */
package com.jh.report;

import app.ads.config.AdEventNames;

import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticFilter;
import app.appsflyer.StatisticHelper2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. All of the maps and flags below are plain instance fields shared by
 * every caller of getInstance.
 */
public class ReportManager {
    private static final String TAG = "ReportManager--";
    public static final String ADMOB_UNION_ID_KEY = "admobUnionId";
    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * instance.
     */
    private volatile static ReportManager instance;
    /**
     * Child configs keyed by idName followed by the id value with spaces removed. Entries are
     * written only when upType 1 refreshes them, and a failed lookup stores null under the key.
     */
    private Map<String, DAUAdmobChildConfig> localChildConfig = new HashMap<String, DAUAdmobChildConfig>();
    /**
     * Request start time in milliseconds per raw idValue, with spaces kept. reportRequestAd writes
     * it, and the success and error reports read it to compute fill and failure durations. Later
     * requests overwrite the entry, and this class never removes it.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<String, Long>();
    /**
     * Set true by each show and cleared by the first completion report, so each show yields at
     * most one completion report.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Per-idValue click flag: false after a show and true after the first click. An idValue that
     * is not in the map has had no show, so clicks for it are ignored.
     */
    private Map<String, Boolean> clickMap = new HashMap<String, Boolean>();

    private ReportManager() {
        // Upper bound, in seconds, applied to fill and failure durations after reportSever
        // converts them from milliseconds.
        this.limitTime = 300;
    }

    private final double limitTime;
    /**
     * Config waiting for a show timeout, keyed by its numeric adz code. A new post overwrites the
     * entry, and this class never removes it.
     */
    private Map<Integer, DAUAdmobChildConfig> mDisplayingConfig = new HashMap<Integer, DAUAdmobChildConfig>();

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * With isRefresh true, asks DAUAdzManager by name and value, falls back to its
     * admobChildConfigs map keyed by value alone, and caches whatever results. With isRefresh
     * false, reads only the cache. An empty or null idValue returns null in both modes.
     */
    private DAUAdmobChildConfig getChildConfig(String idName, String idValue, boolean isRefresh) {
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }
        // Spaces are stripped, so the values "a b" and "ab" share one cache entry and one manager
        // lookup.
        String curIdValue = idValue.replaceAll(" ", "");
        if (isRefresh) {
            DAUAdmobChildConfig childConfig = DAUAdzManager.getInstance().getChildConfig(idName, curIdValue);
            if (childConfig == null) {
                childConfig = DAUAdzManager.getInstance().admobChildConfigs.get(curIdValue);
            }
            // A null result is cached too, which makes later non-refresh reads return null until
            // the next request refreshes the entry.
            localChildConfig.put(idName + curIdValue, childConfig);
            return childConfig;
        } else {
            DAUAdmobChildConfig childConfig = localChildConfig.get(idName + curIdValue);
            return childConfig;
        }
    }

    /**
     * Created when the singleton is built. Each message's what field holds a numeric adz code that
     * postShowTimeOut scheduled.
     */
    ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            // The config is looked up at the moment the message fires, so a re-post for the same
            // code uses the latest stored config.
            DAUAdmobChildConfig config = mDisplayingConfig.get(code);
            notifyShowTimeout(config);
        }

        /**
         * Sends the new event of type AdEventNames.eventSchemaVersion first, then the upType 24
         * server report. A code with no stored config sends nothing.
         */
        private void notifyShowTimeout(DAUAdmobChildConfig childConfig) {
            if (childConfig != null) {
                adsOnNewEvent(AdEventNames.eventSchemaVersion, childConfig, "", false);
                reportShowTimeOut(childConfig);
            }
        }
    }

    /**
     * Schedules a timeout that fires unless a show for the same adz code arrives first. Only codes
     * above 0 are scheduled. A second post for the same code replaces the stored config and the
     * earlier queued message.
     */
    public void postShowTimeOut(String idValue, String idName) {
        // Reads only the cache, so a unit with no earlier request has no config and gets no
        // timeout.
        DAUAdmobChildConfig childConfig = getChildConfig(idName, idValue, false);
        if (childConfig != null) {
            int code = AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode);
            if (code > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(code, childConfig);
                mShowTimeoutHandler.removeMessages(code);
                mShowTimeoutHandler.sendEmptyMessageDelayed(code, AdsUtil.getInstance().getShowOutTime(childConfig.showTimeOut));
            }
        }
    }

    /**
     * Called by the show path (upType 3) with the same numeric code postShowTimeOut used. Only the
     * queued message is cancelled; the stored config stays in mDisplayingConfig.
     */
    public void removeShowTimeOut(int code) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(code);
        }
    }

    /**
     * Fill time is the milliseconds since the matching reportRequestAd, or 0 if none was recorded.
     * For example, a request at 1000 and a success at 3500 gives 2500 ms, which reportSever turns
     * into fillTime 2.5. With 0, no fillTime is added.
     */
    public void reportRequestAdScucess(String idValue, String idName) {
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            Long value = admobChildRequestTimeConfig.get(idValue).longValue();
            fillTime = System.currentTimeMillis() - value;
        }
        reportSever(idValue, 2, fillTime, idName);
    }

    /**
     * Must come before the other callbacks for this unit, because upType 1 is the only path that
     * refreshes the config cache.
     */
    public void reportRequestAd(String idValue, String idName) {
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());  //记录广告开始请求的时间
        reportSever(idValue, 1, idName);
    }

    public void reportVideoCompleted(String idValue, String idName) {
        // Only the first completion after each show passes, because the flag is cleared right
        // away.
        if (!canReportVideoCompleted) { //此轮无法再上报视频播放完成
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, idName);
    }

    /**
     * Holds "videoShowTime" (epoch seconds) and "idValue" for the last show of an adzType 4
     * config. Each new show overwrites both.
     */
    private HashMap<String, String> videoShowIdValueMap = new HashMap<String, String>();

    /**
     * Reports close duration only if the closing idValue matches the one stored at show. A
     * mismatch or missing entry clears the map and reports nothing. After a report the map is
     * cleared, so a second close for the same show sends nothing.
     */
    private void reportVideoCloseTime(DAUAdmobChildConfig childConfig, String idValue) {
        String sendTimeIdValue = "";
        if (videoShowIdValueMap.containsKey("idValue")) {
            sendTimeIdValue = videoShowIdValueMap.get("idValue");
        }

        if (TextUtils.isEmpty(sendTimeIdValue) || !TextUtils.equals(sendTimeIdValue, idValue)) {
            videoShowIdValueMap.clear();
            return;
        }
        long shutCloseValue = -1;
        if (videoShowIdValueMap.containsKey("videoShowTime")) {
            // An unparsable start time falls back to 0, which gives the whole epoch seconds as the
            // duration; reportPlayTime then caps it at 3600.
            long startShowTime = ConfigValueParser.parseLong(videoShowIdValueMap.get("videoShowTime"), 0L);
            long currentTime = System.currentTimeMillis() / 1000;
            shutCloseValue = currentTime - startShowTime;
            videoShowIdValueMap.clear();
        }
        reportPlayTime(childConfig, shutCloseValue);
    }

    /**
     * Same layout as videoShowIdValueMap, with the key "interShowTime", for shows of adzType 1
     * configs.
     */
    private HashMap<String, String> interShowIdValueMap = new HashMap<String, String>();

    /**
     * Same matching and clearing rules as reportVideoCloseTime, but reads interShowIdValueMap.
     */
    private void reportInterCloseTime(DAUAdmobChildConfig childConfig, String idValue) {
        String sendTimeIdValue = "";
        if (interShowIdValueMap.containsKey("idValue")) {
            sendTimeIdValue = interShowIdValueMap.get("idValue");
        }

        if (TextUtils.isEmpty(sendTimeIdValue) || !TextUtils.equals(sendTimeIdValue, idValue)) {
            interShowIdValueMap.clear();
            return;
        }
        long shutCloseValue = -1;
        if (interShowIdValueMap.containsKey("interShowTime")) {
            long startShowTime = ConfigValueParser.parseLong(interShowIdValueMap.get("interShowTime"), 0L);
            long currentTime = System.currentTimeMillis() / 1000;
            shutCloseValue = currentTime - startShowTime;
            interShowIdValueMap.clear();
        }
        reportPlayTime(childConfig, shutCloseValue);
    }

    /**
     * Sends upType 13 with the duration in seconds under itstCloseTime, for both video and
     * interstitial closes. The value -1 means no start time was recorded and is skipped, and
     * values are capped at 3600, so 4000 is sent as 3600.
     */
    private void reportPlayTime(DAUAdmobChildConfig childConfig, long time) {
        if (time < 0) {
            return;
        }
        if (time > 3600) {
            time = 3600;
        }
        HashMap<String, Object> map = getReportMap(childConfig, 13);
        map.put("itstCloseTime", time);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(map, 13);
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Price per adzId waiting to be paired with a show. An empty string marks an entry that has
     * already been used.
     */
    private HashMap<String, String> showPriceMap = new HashMap<>();

    //展示价格上报
    public void saveShowPrice(String adzId, String price) {
        if (!showPriceMap.containsKey(adzId) || TextUtils.isEmpty(showPriceMap.get(adzId))) {
            showPriceMap.put(adzId, price);
        }
    }

    /**
     * Remembers the idValue of a show that arrived before its price, with the same
     * first-value-kept rule as saveShowPrice.
     */
    private void saveShowIdValue(String adzId, String idValue) {
        if (!showIdValueMap.containsKey(adzId) || TextUtils.isEmpty(showIdValueMap.get(adzId))) {
            showIdValueMap.put(adzId, idValue);
        }
    }

    /**
     * Returns the stored price and blanks it, so each price is paired with one show only. Returns
     * "" when no price was saved.
     */
    private String getShowPrice(String adzId) {
        String price = "";
        if (showPriceMap.containsKey(adzId)) {
            price = showPriceMap.get(adzId);
            showPriceMap.put(adzId, "");
        }
        return price;
    }

    private HashMap<String, String> showIdValueMap = new HashMap<>();

    /**
     * Returns the idValue saved by a show that had no price yet and blanks it, so each value is
     * returned once. Returns "" when nothing was saved.
     */
    public String getShowIdValue(String adzId) {
        String idValue = "";
        if (showIdValueMap.containsKey(adzId)) {
            idValue = showIdValueMap.get(adzId);
            showIdValueMap.put(adzId, "");
        }
        return idValue;
    }

    /**
     * Sends upType 22 with priceType 1. reportSever adds the price fields only when the price is
     * non-empty.
     */
    public void reportPrice(String idValue, String price, String idName) {
        reportSever(idValue, 22, price, 1, idName);
    }

    /**
     * Server report for a show that did not arrive before the timeout, with the scene code updated
     * when the slot type is swapped.
     */
    private void reportShowTimeOut(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> map = getReportMap(childConfig, 24);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(map, 24);
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * These overloads fill in defaults for the full version: time 0, null price, priceType 0, an
     * empty creative id and canOnlineInstall false.
     */
    private void reportSever(String idValue, int upType, String idName) {
        reportSever(idValue, upType, 0, idName);
    }

    private void reportSever(String idValue, int upType, double time, String idName) {
        reportSever(idValue, upType, time, null, 0, "", idName, false);
    }

    private void reportSever(String idValue, int upType, String apiCreativeId, String idName) {
        reportSever(idValue, upType, 0, null, 0, apiCreativeId, idName, false);
    }

    private void reportSever(String idValue, int upType, String price, int priceType, String idName) {
        reportSever(idValue, upType, 0, price, priceType, "", idName, false);
    }

    /**
     * Central path for every upType. It resolves the config, sets or reads the state for shows and
     * clicks, builds and sends the server report, then sends the matching new event, updates the
     * milestone counters and pairs the show with any saved price.
     */
    private void reportSever(String idValue, int upType, double time, String price, int priceType, String apiCreativeId, String idName, boolean canOnlineInstall) {
        // Only upType 1 refreshes the cache. Every other upType depends on an earlier request for
        // the same name and value.
        DAUAdmobChildConfig childConfig = getChildConfig(idName, idValue, upType == 1 ? true : false); //获取对应的广告子配置
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }
        // A video slot shown as an interstitial does not report completion.
        if (upType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        if (upType == 2) {
            // On fill for a banner (adzType 0) from an API platform, the creative id and install
            // flag are stored on the config. A later show reads them back, replacing what the show
            // caller passed.
            if (childConfig.adzType == 0) {
                if (isApiAdsPlat(childConfig.platformId)) {
                    childConfig.apiCreativeId = apiCreativeId;
                    childConfig.canOnlineInstall = canOnlineInstall;
                }
            }
        }

        if (upType == 3) {
            if (childConfig.adzType == 0) {
                if (isApiAdsPlat(childConfig.platformId)) {
                    apiCreativeId = childConfig.apiCreativeId;
                    canOnlineInstall = childConfig.canOnlineInstall;
                }
            }
        }

        if (upType == 3 && isUnityPlat(childConfig.platformId)) {
            // A shared-preferences flag is set on each show from platforms matched by isUnityPlat.
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }

        HashMap<String, Object> map = getReportMap(childConfig, upType);
        // A banner click also reports BannerCantiner.lastClickPosition as "pos".
        if (upType == 4 && childConfig.adzType == 0) {
            map.put("pos", BannerCantiner.lastClickPosition);
        }
        // Price fields are added only for upType 22 with a non-empty price and a non-zero
        // priceType.
        if (!TextUtils.isEmpty(price) && priceType != 0 && upType == 22) {
            map.put("showPrice", ConfigValueParser.formatPrice(price));
            map.put("priceType", priceType);
            map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        }
        // A time of exactly 0 adds nothing. Otherwise milliseconds become seconds, negatives
        // become -1, and values above limitTime are capped: 450000 ms becomes 450 and is then sent
        // as 300. The value is attached only as fillTime for upType 2 or backTime for upType 23.
        if (time != 0) {
            time = time / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            if (upType == 2) {
                map.put("fillTime", time);
            } else if (upType == 23) {
                map.put("backTime", time);
            }
        }
        log(" upType : " + upType
                + " adzType : " + childConfig.adzType
                + " idValue : " + idValue
                + " platformId:" + childConfig.platformId
                + " pPlatId " + childConfig.pPlatId
                + " adzId : " + childConfig.adzId);
        // A show adds the game value parameters for its adz code, while clicks and completions add
        // the general game parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                map.putAll(AdsEventReporter.getInstance().getGameParam());
            }
        }
        if (upType == 3) {
            // A show stores its start time in one slot per kind (video or interstitial), so a
            // second show before a close replaces the first.
            if (4 == childConfig.adzType) {
                log("Admob 子平台 存储视频播放时间 ");
                videoShowIdValueMap.clear();
                videoShowIdValueMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowIdValueMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("Admob 子平台 存储插屏播放时间");
                interShowIdValueMap.clear();
                interShowIdValueMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowIdValueMap.put("idValue", idValue);
            }
            // The show arrived, so the pending show timeout for this adz code is cancelled.
            removeShowTimeOut(AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode));
        }
        // The creative id is added to the server report only for API platforms.
        if (!TextUtils.isEmpty(apiCreativeId) && isApiAdsPlat(childConfig.platformId)) {
            map.put("creative_id", apiCreativeId);
        }
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdsUtil.getInstance().updateSceneAdzCode(map, upType);
        }
        if (upType == 3) {
            // Shows go through the real-time sender, and every other upType goes through the
            // normal sender.
            AdsEventReporter.getInstance().reportEventSeverRealTime(map);
        } else {
            AdsEventReporter.getInstance().reportEventSever(map);
        }
        if (upType == 16) {
            // Completion maps to new-event type 5. Every other upType maps to upType minus one, so
            // a fill (2) becomes 1, a show (3) becomes 2 and a click (4) becomes 3.
            adsOnNewEvent(5, childConfig, "", canOnlineInstall);
        } else {
            adsOnNewEvent(upType - 1, childConfig, apiCreativeId, canOnlineInstall);
        }
        //点击和展示计数
        if (upType == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            // Interstitial shows count toward this milestone, including video slots shown as
            // interstitials but excluding interstitials shown as video.
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            // Clicks use the same slot rule as shows, under a separate counter.
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            // Completions of rewarded slots or of interstitials shown as video count toward
            // video_click_level.
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        // Counts every report for configs with a times limit that is not the literal "0,0,0,0".
        // The key is adzType_adzId_all_(upType-1), so a show for adzType 1 with adzId "7"
        // increments "1_7_all_2".
        if (childConfig.timesLimit != null && !TextUtils.equals(childConfig.timesLimit, "0,0,0,0")) {
            NumUtil.getInstance().setNumCount(childConfig.adzType + "_" + childConfig.adzId + "_all_" + (upType - 1));
        }

        if (upType == 3) {
            // If a price arrived before this show, it is reported now. Otherwise the idValue is
            // saved so a later price can be paired with it.
            String price_result = getShowPrice(childConfig.adzId);
            if (!TextUtils.isEmpty(price_result)) {
                reportPrice(idValue, price_result, idName);
            } else {
                saveShowIdValue(childConfig.adzId, idValue);
            }
        }
    }

    /**
     * backTime is the milliseconds since the matching request, or 0 if none was recorded. The
     * upType 23 report is sent only when the online parameter parses as true, and the error event
     * only when StatisticFilter allows ad reports.
     */
    public void reportRequestAdError(String idValue, int code, String error, String idName) {
        long backTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            Long startValue = admobChildRequestTimeConfig.get(idValue).longValue();
            backTime = System.currentTimeMillis() - startValue;
        }

        String isOpenBackTime = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");
        boolean isReportOpen = ConfigValueParser.parseBoolean(isOpenBackTime, false);
        if (isReportOpen) {
            reportSever(idValue, 23, backTime, idName);
        }

        if (!StatisticFilter.getInstance().isAdReportAllowed()) {
            return;
        }
        adsOnNewEventError(idValue, 6, code, error, idName);
    }

    /**
     * Sends error event type 7 directly, without the StatisticFilter check that request errors
     * use.
     */
    public void reportShowAdAdError(String idValue, int code, String error, String idName) {
        adsOnNewEventError(idValue, 7, code, error, idName);
    }

    /**
     * The completion flag and click flag are reset before reporting, so each show starts a new
     * round for both.
     */
    public void reportShowAd(String idValue, String apiCreativeId, String idName) {
        canReportVideoCompleted = true;  //新一轮视频的展示
        clickMap.put(idValue, false);
        reportSever(idValue, 3, apiCreativeId, idName);
    }

    /**
     * Clicks before any show of this idValue are ignored. A repeat click after the first sends
     * only a type 3 new event with reClick 1, with no server report and no milestone count.
     */
    public void reportClickAd(String idValue, String apiCreativeId, String idName) {
        if (!clickMap.containsKey(idValue)) {
            return;
        }

        if (clickMap.get(idValue)) {
            DAUAdmobChildConfig config = getChildConfig(idName, idValue, false); //获取对应的广告子配置
            if (null == config) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, config, 1, apiCreativeId, false);
            return;
        }
        clickMap.put(idValue, true);
        reportSever(idValue, 4, apiCreativeId, idName);
    }

    /**
     * Same flow as the other reportClickAd, but the install flag is passed to both the
     * repeat-click event and the server report.
     */
    public void reportClickAd(String idValue, String apiCreativeId, String idName, boolean canOnlineInstall) {
        if (!clickMap.containsKey(idValue)) {
            return;
        }

        if (clickMap.get(idValue)) {
            DAUAdmobChildConfig config = getChildConfig(idName, idValue, false); //获取对应的广告子配置
            if (null == config) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, config, 1, apiCreativeId, canOnlineInstall);
            return;
        }
        clickMap.put(idValue, true);
        reportSever(idValue, 4, 0, null, 0, apiCreativeId, idName, canOnlineInstall);
    }

    /**
     * Same single-report rule as the two-argument version, with the creative id passed through.
     */
    public void reportVideoCompleted(String idValue, String apiCreativeId, String idName) {
        if (!canReportVideoCompleted) { //此轮无法再上报视频播放完成
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, apiCreativeId, idName);
    }

    /**
     * Same fill-time calculation as the two-argument success report, with the creative id added.
     */
    public void reportRequestAdScucess(String idValue, String apiCreativeId, String idName) {
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            Long value = admobChildRequestTimeConfig.get(idValue).longValue();
            fillTime = System.currentTimeMillis() - value;
        }
        reportSever(idValue, 2, fillTime, null, 0, apiCreativeId, idName, false);
    }

    /**
     * Same fill-time calculation, with the install flag passed on. A banner from an API platform
     * stores it on the config for the next show.
     */
    public void reportRequestAdSuccess(String idValue, String apiCreativeId, String idName, boolean canOnlineInstall) {
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            Long value = admobChildRequestTimeConfig.get(idValue).longValue();
            fillTime = System.currentTimeMillis() - value;
        }
        reportSever(idValue, 2, fillTime, null, 0, apiCreativeId, idName, canOnlineInstall);
    }

    /**
     * Same resets as the three-argument reportShowAd, with the install flag passed to reportSever.
     */
    public void reportShowAd(String idValue, String apiCreativeId, String idName, boolean canOnlineInstall) {
        canReportVideoCompleted = true;  //新一轮视频的展示
        clickMap.put(idValue, false);
        reportSever(idValue, 3, 0, null, 0, apiCreativeId, idName, canOnlineInstall);
    }

    /**
     * Handled by slot type. Type 2 sends insert_close only for codes starting with SPLASH2. Type 1
     * reports close time and then either completion (shown as video) or insert_close. Type 4
     * reports close time and sends insert_close only when shown as an interstitial. Other types do
     * nothing.
     */
    public void reportCloseAd(String idValue, String idName) {
        DAUAdmobChildConfig config = getChildConfig(idName, idValue, false); //获取对应的广告子配置
        if (null == config) {
            return;
        }

        if (config.adzType == 2) {
            if (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(config);
            }
        } else if (config.adzType == 1) {
            reportInterCloseTime(config, idValue);
            if (isIntToVideo(config)) {
                // This goes through the completion flag, so it reports only if no completion was
                // reported since the last show.
                reportVideoCompleted(idValue, idName);
            } else {
                adsOnInsertCloseNewEvent(config);
            }
        } else if (config.adzType == 4) {
            reportVideoCloseTime(config, idValue);
            if (isVideoToInt(config)) {
                adsOnInsertCloseNewEvent(config);
            }
        }
    }

    /**
     * Emits only for type 3, type 5, or AdEventNames.eventSchemaVersion. Only type 3 carries
     * reClick and the value parameters for the adz code; the others carry the built game
     * parameters.
     */
    public void adsOnNewEvent(int type, DAUAdmobChildConfig childConfig, int reclick) {
        if (type == 3 || type == 5 || type == AdEventNames.eventSchemaVersion) {
            HashMap<String, Object> param = createBaseNewEvent(childConfig);
            param.put("jhsdk", "admob");

            if (type == 3) {
                param.put("reClick", reclick);
                param.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                param.putAll(StatisticFilter.getInstance().buildGameParams());
            }

            // The event name comes from AdEventNames.eventNames at the type index, and the same
            // int array is passed with every event here.
            BaseActivityHelper.onNewEvent(AdEventNames.eventNames[type], param, new int[]{1, 4});
        }
    }

    /**
     * Same filter on type as the three-argument version. It also adds the install flag, the
     * int_video and video_int markers when cache optimization is on, and the creative id for
     * clicks.
     */
    public void adsOnNewEvent(int type, DAUAdmobChildConfig childConfig, int reclick, String apiCreativeId, boolean canOnlineInstall) {
        if (type == 3 || type == 5 || type == AdEventNames.eventSchemaVersion) {
            HashMap<String, Object> map = createBaseNewEvent(childConfig);
            map.put("jhsdk", "admob");

            if (type == 3 || type == 5) {
                // The int_video marker is added only for union type 0 on a VIDEO code, or an
                // interstitial shown as video, while video cache optimization is on.
                if (childConfig.adzUnionType == 0
                        && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig))
                        && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
                    map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
                }
            }
            if (type == 3) {
                if (isApiAdsPlat(childConfig.platformId) && !AppUtil.isAmazonChannel()) {
                    map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
                }
                // The video_int marker follows the same rule for INTERSTITAL codes or video slots
                // shown as interstitials, while interstitial cache optimization is on.
                if (childConfig.adzUnionType == 0
                        && (TextUtils.equals(childConfig.adzCode, "INTERSTITAL") || isVideoToInt(childConfig))
                        && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
                    map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
                }
                map.put("reClick", reclick);
                map.put("creative_id", apiCreativeId);
                log(" dbt_ad_click creativeId: " + apiCreativeId);
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                map.putAll(StatisticFilter.getInstance().buildGameParams());
            }

            BaseActivityHelper.onNewEvent(AdEventNames.eventNames[type], map, new int[]{1, 4});
        }
    }

    /**
     * Type 2 (show) is routed to a show event chosen by slot type. Every other type goes to the
     * five-argument overload with reClick 0.
     */
    public void adsOnNewEvent(int type, DAUAdmobChildConfig childConfig, String apiCreativeId, boolean canOnlineInstall) {
        if (type != 2) {
            adsOnNewEvent(type, childConfig, 0, apiCreativeId, canOnlineInstall);
            return;
        }

        if (childConfig.adzType == 0) {
            // banner 展示仅在线参数开启时对 API 平台上报
            boolean apiAdsPlat = isApiAdsPlat(childConfig.platformId);
            // The online parameter is read only for API platforms; for other platforms "0" is used
            // without a lookup.
            String canReportBannerShow = apiAdsPlat ? AppUtil.getOnlineParamsFormLaunch("can_report_api_banner_ad_show") : "0";
            // A banner show is reported only for API platforms when the parameter equals "1".
            if (apiAdsPlat && !TextUtils.isEmpty(canReportBannerShow) && TextUtils.equals(canReportBannerShow, "1")) {
                adsOnAdShowNewEvent(childConfig, apiCreativeId, canOnlineInstall);
            }
        } else if (childConfig.adzType != 1
                && (TextUtils.isEmpty(childConfig.adzCode) || !childConfig.adzCode.startsWith("SPLASH2"))
                && !isVideoToInt(childConfig)) {
            // Slots that are not interstitials, do not use a SPLASH2 code and are not video slots
            // shown as interstitials get the show event at eventNames[2].
            adsOnAdShowNewEvent(childConfig, apiCreativeId, canOnlineInstall);
        } else {
            // Interstitials, SPLASH2 codes and video slots shown as interstitials get the insert
            // show event. An interstitial shown as video is redirected back to the generic show
            // event.
            adsOnInsertShowNewEvent(childConfig, apiCreativeId, canOnlineInstall);
        }
    }

    /**
     * Ids above 10000 are integer-divided by 100 before comparing, so 52807 becomes 528 and
     * matches.
     */
    private boolean isApiAdsPlat(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return platId == 528;
    }

    /**
     * Uses the same reduction as isApiAdsPlat, so 64412 becomes 644 and does not match, while
     * 24401 becomes 244 and does.
     */
    private boolean isUnityPlat(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return platId == 642 || platId == 244;
    }

    /**
     * adz_type is reported as 4 for an interstitial shown as video, so it reads like a rewarded
     * slot.
     */
    private void adsOnAdShowNewEvent(DAUAdmobChildConfig childConfig, String apiCreativeId, boolean canOnlineInstall) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "admob");
        map.put("creative_id", apiCreativeId);
        if (childConfig.adzUnionType == 0
                && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig))
                && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }

        if (isApiAdsPlat(childConfig.platformId) && !AppUtil.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        log("dbt_ad_show creativeId: " + apiCreativeId);
        map.put("adz_type", isIntToVideo(childConfig) ? 4 : childConfig.adzType);
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], map, new int[]{1, 4});
    }

    private void adsOnInsertShowNewEvent(DAUAdmobChildConfig childConfig, String apiCreativeId, boolean canOnlineInstall) {
        if (isIntToVideo(childConfig)) {
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(childConfig, apiCreativeId, canOnlineInstall);
            return;
        }

        // Unlike the generic show event, no "jhsdk" field is added here. Difficulty is included
        // only when it is not -1.
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("creative_id", apiCreativeId);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        log("insert_show creativeId: " + apiCreativeId);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (isApiAdsPlat(childConfig.platformId) && !AppUtil.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        // isInt1OrVideo1 decides which adz codes get the video_int marker here, instead of the
        // fixed code check used in the other events.
        if (childConfig.adzUnionType == 0 && AdsUtil.getInstance().isInt1OrVideo1(childConfig.adzCode) && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent("insert_show", map, new int[]{1, 4});
    }

    /**
     * The close event carries the general game parameters for the adz code rather than the value
     * parameters.
     */
    private void adsOnInsertCloseNewEvent(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        if (childConfig.adzUnionType == 0 && AdsUtil.getInstance().isInt1OrVideo1(childConfig.adzCode) && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        map.putAll(AdsEventReporter.getInstance().getGameParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent("insert_close", map, new int[]{1, 4});
    }

    /**
     * Fields shared by every new event. The adz code is swapped when the slot is shown as the
     * other type.
     */
    private HashMap<String, Object> createBaseNewEvent(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", childConfig.adzId);
        map.put("platId", childConfig.platformId);
        map.put("pplatid", childConfig.pPlatId);
        map.put("adzCode", getNewEventAdzCode(childConfig));
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    /**
     * Fields shared by every server report. The SDK version and isSubPlat are fixed values, and
     * the scene code is taken from the config's adz code.
     */
    private HashMap<String, Object> getReportMap(DAUAdmobChildConfig childConfig, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", childConfig.adzType);
        map.put("platformId", childConfig.platformId);
        map.put("adzPlat", childConfig.adzPlat);
        map.put("adzId", childConfig.adzId);
        map.put("adIdVals", childConfig.virId);
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        map.put("adzReserved", childConfig.adzReserved);
        map.put("setReserved", childConfig.setReserved);
        map.put("flowGroupReserved", childConfig.flowGroupReserved);
        map.put("rotaReserved", childConfig.rotaReserved);
        map.put("sdkVer", 2.51);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("life_first", AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        map.put("upType", upType);
        map.put("isSubPlat", 2);
        map.put("pPlatId", childConfig.pPlatId);
        AppUtil.putApiSourceMessage(map);

        map.put("scene", AdsUtil.getInstance().getSceneAdzCode(childConfig.adzCode));
        return map;
    }

    /**
     * Increments the persisted counter for the key and fires a milestone event when the new value
     * is in ads_clcik_nums. For example, 9 becomes 10, which matches index 3 and sends level 4.
     * Counts that are not in the table, including anything above 1000, send nothing.
     */
    private void handleAdsLevel(Context context, String key) {
        int showClickNum = 0;
        showClickNum = UserApp.curApp().getSharePrefParamIntValue(key, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(key, showClickNum);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (showClickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                return;
            }
        }
    }

    /**
     * The event name plus "_" plus the level, such as inters_show_level_4, is sent to both logging
     * helpers, after a level parameter event through StatisticHelper2.
     */
    private void onEventByAdsClickNum(Context context, String statisName, int level) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("level", level);
        StatisticHelper2.trackEvent(statisName, param, 1);
        StringBuilder keySb = new StringBuilder();
        keySb.append(statisName).append("_").append(level);
        AppsFlyerHelper.logEvent(keySb.toString());
        FirebaseHelper.logEvent(keySb.toString());
    }

    /**
     * Parallel to ads_clcik_levels by index; both arrays must keep the same length and order.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * True only for union type 0 with the manager's flag on and the code exactly "INTERSTITAL".
     */
    private boolean isIntToVideo(DAUAdmobChildConfig childConfig) {
        boolean ret = childConfig.adzUnionType == 0 && DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(childConfig.adzCode, "INTERSTITAL");
        return ret;
    }

    /**
     * True only for union type 0 with the manager's flag on and the code exactly "VIDEO".
     */
    private boolean isVideoToInt(DAUAdmobChildConfig childConfig) {
        if (childConfig.adzUnionType == 0 && DAUAdzManager.getInstance().isVideoToInt() && TextUtils.equals(childConfig.adzCode, "VIDEO")) {
            return true;
        }
        return false;
    }

    /**
     * Reports the type the slot is shown as: INTERSTITAL shown as video becomes "VIDEO", and the
     * reverse also holds. Otherwise the config's own code is used.
     */
    private String getNewEventAdzCode(@NonNull DAUAdmobChildConfig childConfig) {
        if (isIntToVideo(childConfig)) {
            return "VIDEO";
        } else if (isVideoToInt(childConfig)) {
            return "INTERSTITAL";
        }
        return childConfig.adzCode;
    }

    /**
     * Reads only the cache, so errors for units never requested are only logged. The event name is
     * taken from AdEventNames.eventNames at the type index.
     */
    public void adsOnNewEventError(String idValue, int type, int errorCode, String errorMsg, String idName) {
        DAUAdmobChildConfig childConfig = getChildConfig(idName, idValue, false); //获取对应的广告子配置
        if (childConfig == null) {
            log(" reportSever idValue : " + idValue);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "admob");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[type], map, new int[]{1, 4});
    }

    /**
     * Every log line gets the class tag prefix.
     */
    private void log(String msg) {
        DAULogger.LogD(TAG + msg);
    }
}
