/*
 * Builds one "ads_revenue" analytics event for each ad revenue callback, with one entry point per
 * mediation source, all reading the same AdsRevenueBean. Each method logs the raw revenue with
 * MetaHelper first. It then fills a HashMap with placement and rota fields, merges game value
 * parameters from AdsEventReporter, and adds cache-optimization fields driven by DAUAdzManager
 * switches. It sends the map through BaseActivityHelper.onNewEvent with a single mode of 1.
 * Accepted revenue is also forwarded to PurchaseReportFacade and AdsCommonHelper. Rejected revenue
 * is sent as 0, with the real amount kept under "outlier". The Irs and TradPlus paths have no
 * acceptance check and always forward.
 */
package com.jh.utils;

import com.common.common.BaseActivityHelper;
import app.appsflyer.StatisticFilter;

import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.jh.config.PriceFilterConfig;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;

import app.ads.stats.OpTrackHelper;
import app.ads.stats.MetaHelper;

import app.route.facade.PurchaseReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * The report methods keep no per-call state in instance fields, so one shared instance serves
 * every caller.
 */
public class ReportAppPurchaseManager {

    private static final String KEY_VIDEO_TO_INT = "video_int";
    private static final String KEY_INT_TO_VIDEO = "int_video";
    private static final String KEY_VIDEO_TO_INT_BEST_PRICE = "special_int_price";
    private static final String KEY_INT_TO_VIDEO_BEST_PRICE = "special_video_price";
    private static final String KEY_SHOW_TYPE = "show_type";
    private static final String KEY_RINGER_MODE = "ringer_mode";
    private static final String KEY_MEDIA_VALUME = "media_volume";
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String KEY_SECOND_PRICE_MAX = "second_price_max";
    private static final String KEY_SECOND_PRICE_BACKUP = "second_price_backup";
    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    static ReportAppPurchaseManager instance;
    /**
     * Event name shared by all five report paths; the key constants below are the field names
     * inside that event's map.
     */
    private static String EVENT_ID = "ads_revenue";
    private static String KEY_PLATID = "platId";
    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_REVENUT = "revenue";
    private static String KEY_OUTLIER = "outlier";
    private static String KEY_PRECISION = "precision_type";
    private static String KEY_CREATIVEID = "creative_id";
    private static String KEY_CREATIVEID_THIRD = "creative_id_third";
    private static String KEY_SETID = "setId";
    private static String KEY_FLOWGROUPID = "flowGroupId";
    private static String KEY_ROTAID = "rotaId";
    private static String KEY_IS_INVALID_REVENUE = "is_invalid_revenue";

    /**
     * The second null check runs under the class lock, so two threads racing past the first check
     * still create only one instance.
     */
    public static ReportAppPurchaseManager getInstance() {

        if (instance == null) {
            synchronized (ReportAppPurchaseManager.class) {
                if (instance == null) {
                    instance = new ReportAppPurchaseManager();
                }
            }
        }

        return instance;
    }

    private void log(String msg) {
    }

    /**
     * Returns true when the revenue was accepted and forwarded, letting the caller know whether it
     * counted. Acceptance comes from AdsUtil.canReportPurchase, given the revenue, the platform
     * looked up from the simple class name, and the filter map.
     */
    public boolean canReportAdmobPurchase(AdsRevenueBean admobBean, HashMap<String, PriceFilterConfig> mPriceFilterConfig) {
        MetaHelper.getInstance().logEvent(admobBean.revenut);
        String simpleClassName = "";
        String className = admobBean.className;

        // Reduces a qualified name to its last segment, e.g. "a.b.AdmobAdapter" splits on the
        // escaped dot (split takes a regex) into three parts and keeps "AdmobAdapter". A name with
        // no dot is used unchanged. className must be non-null here.
        if (className.contains(".")) {
            String[] substring = className.split("\\.");
            simpleClassName = substring[substring.length - 1];
        } else {
            simpleClassName = className;
        }


        double revenut = admobBean.revenut;
        boolean canReplyAds ;

        // An empty filter map means no price thresholds are configured, so any revenue is accepted
        // without consulting AdsUtil.
        if (mPriceFilterConfig.isEmpty()){
            canReplyAds = true;
        }else {
            canReplyAds =  AdsUtil.canReportPurchase(admobBean.revenut,AdsUtil.getAdzPlatByName(simpleClassName),mPriceFilterConfig);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_PLATID, admobBean.platId);
        map.put(KEY_ADZCODE, admobBean.adzCode);
        map.put(KEY_CLASSNAME, simpleClassName);
        map.put(KEY_PRECISION, admobBean.precisionType);
        map.put(KEY_CREATIVEID, admobBean.creativeId);
        map.put(KEY_CREATIVEID_THIRD, admobBean.creativeIdPrimary);
        map.put(KEY_SETID,admobBean.setId);
        map.put(KEY_FLOWGROUPID,admobBean.flowGroupId);
        map.put(KEY_ROTAID,admobBean.rotaId);

        // Merged after the fixed keys, so a same-named key in the game parameters replaces the
        // bean's value. The second-price keys are put afterwards and so win over the parameters.
        Map<String, Object> param = AdsEventReporter.getInstance().getGameValueParam(admobBean.adzCode);
        map.putAll(param);
        map.put(KEY_SECOND_PRICE_MAX, admobBean.second_price_max);
        map.put(KEY_SECOND_PRICE_BACKUP, admobBean.second_price_backup);
        // Only the accepted branch reaches PurchaseReportFacade, the game callback and
        // OpTrackHelper. A rejected amount appears only in the analytics event.
        if (canReplyAds) {
            // 默认上抛
            map.put(KEY_REVENUT, revenut);
            // The facade gets the full class name and a float, narrowed from the double, while the
            // event map carries the simple name and the double.
            PurchaseReportFacade.getInstance().reportAdsRevenue((float) revenut, admobBean.platId, admobBean.adzCode, admobBean.className, admobBean.precisionType);
            AdsCommonHelper.getInstance().reportAdsRevenueToGame(admobBean.adzCode,revenut);
            OpTrackHelper.getInstance().reportAdmobPurchase(revenut , admobBean.adzCode);
        } else {
            // 丢弃异常点
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, revenut);
        }

        // Recorded as given by the bean, independent of whether the filter accepted the revenue.
        map.put(KEY_IS_INVALID_REVENUE, admobBean.isInvalidRevenue);

        String videoName = StatisticFilter.getInstance().getVideoName();
        // The video name is attached only when it is non-empty and the placement counts as a video
        // promotion position.
        if (!TextUtils.isEmpty(videoName)&& AppUtil.isVideoPromotionPosition(admobBean.adzCode)) {
            map.put("video_name", videoName);
        }
        // -1 is the bean's default for an unset flag, so the flag is omitted then. Otherwise it is
        // reported only while video cache optimization is switched on.
        if (admobBean.intToVideo != -1 && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put(KEY_INT_TO_VIDEO, admobBean.intToVideo);
        }
        // Not gated by the switch: with intToVideo 1 and the switch off, the event carries
        // special_video_price but no int_video field.
        if (admobBean.intToVideo == 1 ) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, DAUAdzManager.getInstance().getVideoBestPrice());
        }
        // Same rule for the reverse direction, gated by the interstitial cache switch.
        if (admobBean.videoToInt != -1 && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put(KEY_VIDEO_TO_INT, admobBean.videoToInt);
        }
        // With videoToInt 1, special_int_price is added whatever the switch state.
        if (admobBean.videoToInt == 1 ) {
            map.put(KEY_VIDEO_TO_INT_BEST_PRICE, DAUAdzManager.getInstance().getInterBestPrice());
        }
        // Every report path passes this same one-element mode array holding 1.
        int[] modes = new int[1];
        modes[0] = 1;
        BaseActivityHelper.onNewEvent(EVENT_ID, map, modes);

        return canReplyAds;
    }

    /**
     * Validity is decided by the caller. Unlike the Admob path, nothing goes to
     * OpTrackHelper, and no class name is sent.
     */
    public void reportAdvAppPurchaseIfCan(AdsRevenueBean builder, boolean isValidRevenue) {
        // Revenue is logged to MetaHelper before the caller's validity flag is looked at, so
        // rejected amounts are logged too.
        MetaHelper.getInstance().logEvent(builder.revenut);
        double revenut = builder.revenut;
        // Stays empty and is passed as the class name argument to PurchaseReportFacade below.
        String className = "";
        int platId = builder.platId;
        String adzCode = builder.adzCode;
        int precision = builder.precisionType;


        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_PLATID, platId);
        map.put(KEY_ADZCODE, adzCode);
        map.put(KEY_PRECISION, precision);
        map.put(KEY_CREATIVEID, builder.creativeId);
        map.put(KEY_CREATIVEID_THIRD, builder.creativeIdPrimary);
        map.put(KEY_SETID,builder.setId);
        map.put(KEY_FLOWGROUPID,builder.flowGroupId);
        map.put(KEY_ROTAID,builder.rotaId);
        map.put(KEY_SECOND_PRICE_MAX, builder.second_price_max);
        map.put(KEY_SECOND_PRICE_BACKUP, builder.second_price_backup);
        // The rate and a fixed "USD" currency are added only in this path.
        map.put("rate",builder.rate);
        map.put("currency","USD");

        Map<String, Object> param = AdsEventReporter.getInstance().getGameValueParam(adzCode);
        map.putAll(param);

        // When isValidRevenue is false, the revenue key is 0 and the amount goes under "outlier",
        // e.g. 0.004 becomes revenue 0 with outlier 0.004.
        if (isValidRevenue) {
            // 默认上抛
            map.put(KEY_REVENUT, revenut);
            PurchaseReportFacade.getInstance().reportAdsRevenue((float) revenut, platId, adzCode, className, precision);
            AdsCommonHelper.getInstance().reportAdsRevenueToGame(adzCode,revenut);
        } else {
            // 丢弃异常点
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, revenut);
        }
        String videoName = StatisticFilter.getInstance().getVideoName();
        if (!TextUtils.isEmpty(videoName)&& AppUtil.isVideoPromotionPosition(adzCode)) {
            map.put("video_name", videoName);
        }
        if (builder.intToVideo != -1 && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put(KEY_INT_TO_VIDEO, builder.intToVideo);
        }
        if (builder.intToVideo == 1 ) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, DAUAdzManager.getInstance().getVideoBestPrice());
        }
        if (builder.videoToInt != -1 && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put(KEY_VIDEO_TO_INT, builder.videoToInt);
        }
        if (builder.videoToInt == 1 ) {
            map.put(KEY_VIDEO_TO_INT_BEST_PRICE, DAUAdzManager.getInstance().getInterBestPrice());
        }
        // Device ringer mode and media volume percent are added only when AppUtil.getRealPlatId
        // resolves platId to 359. Other platforms send neither key.
        if (AppUtil.getRealPlatId(platId) == 359) {
            map.put(KEY_RINGER_MODE, DevicesUtils.getRingerMode());
            map.put(KEY_MEDIA_VALUME, DevicesUtils.getMediaVolumePercent());
        }
        // Put after every other field, so it overrides any same-named key merged from the game
        // parameters.
        map.put(KEY_IS_INVALID_REVENUE, builder.isInvalidRevenue);

        int[] modes = new int[1];
        modes[0] = 1;
        BaseActivityHelper.onNewEvent(EVENT_ID, map, modes);

    }

    public void reportIrsAppPurchase(AdsRevenueBean irsRevenueBean) {
        // No acceptance check here: the revenue always goes into the map and to both forwarding
        // targets.
        MetaHelper.getInstance().logEvent(irsRevenueBean.revenut);
        double revenut = irsRevenueBean.revenut;
        String precisionTypeStr = irsRevenueBean.precisionTypeStr;

        int precision = 2;
        // "BID" gives 3. "CPM" and any other string keep the default 2. A null string throws,
        // because switch on a String dereferences it.
        switch (precisionTypeStr) {
            case "CPM":
                precision = 2;
                break;
            case "BID":
                precision = 3;
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, irsRevenueBean.platId);
        map.put(KEY_ADZCODE, irsRevenueBean.adzCode);
        map.put(KEY_CLASSNAME, irsRevenueBean.className);
        map.put(KEY_PRECISION, precision);
        map.put(KEY_SETID,irsRevenueBean.setId);
        map.put(KEY_FLOWGROUPID,irsRevenueBean.flowGroupId);
        map.put(KEY_ROTAID,irsRevenueBean.rotaId);
        map.put(KEY_SECOND_PRICE_MAX, irsRevenueBean.second_price_max);
        map.put(KEY_SECOND_PRICE_BACKUP, irsRevenueBean.second_price_backup);
        Map<String, Object> param = AdsEventReporter.getInstance().getGameValueParam(irsRevenueBean.adzCode);
        // Merged after the fixed keys, so a same-named game parameter replaces them.
        map.putAll(param);
        String videoName = StatisticFilter.getInstance().getVideoName();
        if (!TextUtils.isEmpty(videoName)&& AppUtil.isVideoPromotionPosition(irsRevenueBean.adzCode)) {
            map.put("video_name", videoName);
        }
        if (irsRevenueBean.intToVideo != -1 && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put(KEY_INT_TO_VIDEO, irsRevenueBean.intToVideo);
        }
        if (irsRevenueBean.intToVideo == 1 ) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, DAUAdzManager.getInstance().getVideoBestPrice());
        }
        if (irsRevenueBean.videoToInt != -1 && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put(KEY_VIDEO_TO_INT, irsRevenueBean.videoToInt);
        }
        if (irsRevenueBean.videoToInt == 1 ) {
            map.put(KEY_VIDEO_TO_INT_BEST_PRICE, DAUAdzManager.getInstance().getInterBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, irsRevenueBean.isInvalidRevenue);
        int[] modes = new int[1];
        modes[0] = 1;
        // The analytics event is sent before the revenue is forwarded to the facade and the game.
        // Neither call goes to OpTrackHelper.
        BaseActivityHelper.onNewEvent(EVENT_ID, map, modes);

        PurchaseReportFacade.getInstance().reportAdsRevenue((float) revenut, irsRevenueBean.platId, irsRevenueBean.adzCode, irsRevenueBean.className, precision);
        AdsCommonHelper.getInstance().reportAdsRevenueToGame(irsRevenueBean.adzCode,revenut);

    }

    public void reportMaxAppPurchase(AdsRevenueBean maxRevenueBean, boolean isValidRevenue) {
        // Precision comes from the string form, not the bean's int precisionType. An unrecognized
        // string stays 0, the same as "undefined".
        MetaHelper.getInstance().logEvent(maxRevenueBean.revenut);
        double revenut = maxRevenueBean.revenut;
        String precisionType = maxRevenueBean.precisionTypeStr;

        int precision = 0;
        switch (precisionType) {
            case TYPE_UNDEFINED:
                precision = 0;
                break;
            case TYPE_ESTIMATED:
                precision = 1;
                break;
            case TYPE_DEFINED:
                precision = 2;
                break;
            case TYPE_EXACT:
                precision = 3;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Provisional value: it is overwritten below, with the same amount when valid or 0 when
        // not.
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, maxRevenueBean.platId);
        map.put(KEY_ADZCODE, maxRevenueBean.adzCode);
        map.put(KEY_CLASSNAME, maxRevenueBean.className);
        map.put(KEY_CREATIVEID, maxRevenueBean.creativeId);
        map.put(KEY_CREATIVEID_THIRD, maxRevenueBean.creativeIdPrimary);
        map.put(KEY_PRECISION, precision);
        map.put(KEY_SETID,maxRevenueBean.setId);
        map.put(KEY_FLOWGROUPID,maxRevenueBean.flowGroupId);
        map.put(KEY_ROTAID,maxRevenueBean.rotaId);
        // show_type is sent only from this path. It defaults to -1 when setShowType was never
        // called.
        map.put(KEY_SHOW_TYPE, maxRevenueBean.showType);

        map.put(KEY_SECOND_PRICE_MAX, maxRevenueBean.second_price_max);
        map.put(KEY_SECOND_PRICE_BACKUP, maxRevenueBean.second_price_backup);

        Map<String, Object> param = AdsEventReporter.getInstance().getGameValueParam(maxRevenueBean.adzCode);
        map.putAll(param);

        if (isValidRevenue) {
            map.put(KEY_REVENUT, revenut);
            PurchaseReportFacade.getInstance().reportAdsRevenue((float) revenut, maxRevenueBean.platId, maxRevenueBean.adzCode, maxRevenueBean.className, precision);
            AdsCommonHelper.getInstance().reportAdsRevenueToGame(maxRevenueBean.adzCode,revenut);
            // Sent to OpTrackHelper only for revenue the caller marked valid.
            OpTrackHelper.getInstance().reportMaxPurchase(revenut , maxRevenueBean.adzCode);
        } else {
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, revenut);
        }

        String videoName = StatisticFilter.getInstance().getVideoName();
        if (!TextUtils.isEmpty(videoName)&& AppUtil.isVideoPromotionPosition(maxRevenueBean.adzCode)) {
            map.put("video_name", videoName);
        }

        if (maxRevenueBean.intToVideo != -1 && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put(KEY_INT_TO_VIDEO, maxRevenueBean.intToVideo);
        }
        if (maxRevenueBean.intToVideo == 1 ) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, DAUAdzManager.getInstance().getVideoBestPrice());
        }
        if (maxRevenueBean.videoToInt != -1 && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put(KEY_VIDEO_TO_INT, maxRevenueBean.videoToInt);
        }
        if (maxRevenueBean.videoToInt == 1 ) {
            map.put(KEY_VIDEO_TO_INT_BEST_PRICE, DAUAdzManager.getInstance().getInterBestPrice());
        }
        // Put after the game parameters, so it cannot be replaced by a same-named parameter.
        map.put(KEY_IS_INVALID_REVENUE, maxRevenueBean.isInvalidRevenue);
        int[] modes = new int[1];
        modes[0] = 1;
        BaseActivityHelper.onNewEvent(EVENT_ID, map, modes);
    }


    public void reportTradplusAppPurchase(AdsRevenueBean TradPlusBean) {

        // Like the Irs path, there is no acceptance check, and revenue is always forwarded after
        // the event is sent.
        MetaHelper.getInstance().logEvent(TradPlusBean.revenut);
        double revenut = TradPlusBean.revenut;
        String precisionTypeStr = TradPlusBean.precisionTypeStr;

        int precisionType = 0;
        // Same mapping as the Max path: exact 3, publisher_defined 2, estimated 1, undefined or
        // any other string 0.
        switch (precisionTypeStr) {
            case TYPE_EXACT:
                precisionType = 3;
                break;
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            case TYPE_UNDEFINED:
                precisionType = 0;
                break;
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, TradPlusBean.platId);
        map.put(KEY_ADZCODE, TradPlusBean.adzCode);
        map.put(KEY_CLASSNAME, TradPlusBean.className);
        map.put(KEY_PRECISION, precisionType);
        map.put(KEY_IS_INVALID_REVENUE, TradPlusBean.isInvalidRevenue);
        map.put(KEY_SETID,TradPlusBean.setId);
        map.put(KEY_FLOWGROUPID,TradPlusBean.flowGroupId);
        map.put(KEY_ROTAID,TradPlusBean.rotaId);
        map.put(KEY_SECOND_PRICE_MAX, TradPlusBean.second_price_max);
        map.put(KEY_SECOND_PRICE_BACKUP, TradPlusBean.second_price_backup);
        if (TradPlusBean.intToVideo != -1 && DAUAdzManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put(KEY_INT_TO_VIDEO, TradPlusBean.intToVideo);
        }
        if (TradPlusBean.intToVideo == 1 ) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, DAUAdzManager.getInstance().getVideoBestPrice());
        }
        if (TradPlusBean.videoToInt != -1 && DAUAdzManager.getInstance().isOpenInterCacheOptimization()) {
            map.put(KEY_VIDEO_TO_INT, TradPlusBean.videoToInt);
        }
        if (TradPlusBean.videoToInt == 1 ) {
            map.put(KEY_VIDEO_TO_INT_BEST_PRICE, DAUAdzManager.getInstance().getInterBestPrice());
        }
        // Merged last, so any same-named game parameter overrides the revenue, ids and cache
        // fields put above. No video_name is added in this path.
        Map<String, Object> param = AdsEventReporter.getInstance().getGameValueParam(TradPlusBean.adzCode);
        map.putAll(param);

        int[] modes = new int[1];
        modes[0] = 1;
        BaseActivityHelper.onNewEvent(EVENT_ID, map, modes);

        // The int precision derived above is what the facade receives.
        PurchaseReportFacade.getInstance().reportAdsRevenue((float) revenut, TradPlusBean.platId, TradPlusBean.adzCode, TradPlusBean.className, precisionType);
        AdsCommonHelper.getInstance().reportAdsRevenueToGame(TradPlusBean.adzCode,revenut);
    }
    /**
     * Carrier for one revenue callback. The constructors set the core fields, and the setters add
     * optional ones. Paths for Admob and the advApp method read the int precisionType, while the
     * Irs, Max and TradPlus paths read precisionTypeStr. The second-price fields are private but
     * still readable by the enclosing manager, because Java lets an outer class access a nested
     * class's private members.
     */
    public static class AdsRevenueBean {

        double revenut;
        int platId;
        String adzCode;
        String className;
        int precisionType;
        String precisionTypeStr;
        double rate;
        /**
         * -1 marks the flag as unset, and the report methods then leave it out of the event.
         */
        int intToVideo = -1;
        int videoToInt = -1;
        String creativeId = "";
        String creativeIdPrimary = "";
        boolean isInvalidRevenue = false;
        int setId = 0;
        int flowGroupId = 0;
        int rotaId = 0;
        int showType = -1;
        private double second_price_max = 0;
        private double second_price_backup = 0;

        public boolean isInvalidRevenue() {
            return isInvalidRevenue;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            isInvalidRevenue = invalidRevenue;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setPrecisionTypeStr(String precisionTypeStr) {
            this.precisionTypeStr = precisionTypeStr;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        /**
         * Sets the three rota identifiers together. Until called, all three report as 0.
         */
        public void setRotaMessage(int setId,int flowGroupId,int rotaId)
        {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setSecond_price_backup(double second_price_backup) {
            this.second_price_backup = second_price_backup;
        }

        public void setSecond_price_max(double second_price_max) {
            this.second_price_max = second_price_max;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        /**
         * Leaves intToVideo and videoToInt at -1, so neither cache field is reported.
         */
        public AdsRevenueBean(double revenut, int platId, String adzCode, String className) {
            this.revenut = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
        }

        /**
         * Sets only intToVideo; videoToInt stays -1.
         */
        public AdsRevenueBean(double revenut, int platId, String adzCode, String className, int intToVideo) {
            this.revenut = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
            this.intToVideo = intToVideo;
        }

        public AdsRevenueBean(double revenut, int platId, String adzCode, String className, int intToVideo, int videoToInt) {
            this.revenut = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
            this.intToVideo = intToVideo;
            this.videoToInt = videoToInt;
        }


    }

}
