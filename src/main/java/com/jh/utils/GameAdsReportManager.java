/*
 * Turns game-side ad callbacks into analytics reports for a fixed platform id. reportServer parses
 * a numeric event type and dispatches to a private reporter. Each reporter looks up the
 * DAUGameAdsConfig stored by setAdConfig under the same key and returns silently when none exists.
 * Every server report starts from getBaseReportMap and is sent through AdsEventReporter, while
 * show and click also emit events through BaseActivityHelper.onNewEvent. Two per-key maps carry
 * state between calls: the request timestamp read when a fill is reported, and a click flag set on
 * show, so a request should precede its success and a show should precede its click.
 */
package com.jh.utils;

import com.common.common.BaseActivityHelper;
import app.ads.config.AdEventNames;

import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUGameAdsConfig;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class GameAdsReportManager {
    private final String TAG = "GameAdsReportManager ";
    /**
     * Per-key ad configs filled by setAdConfig, and the only source every reporter uses; a key
     * that was never registered produces no report of any type.
     */
    private final ConcurrentHashMap<String, DAUGameAdsConfig> config = new ConcurrentHashMap<>();
    // 请求时间，上报使用
    private final ConcurrentHashMap<String, Long> requestTime = new ConcurrentHashMap<>();
    // 是否已经上报过点击事件
    private final ConcurrentHashMap<String, Boolean> clickMap = new ConcurrentHashMap<>();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile GameAdsReportManager mInstance;
    private final int platformId = 108;
    /**
     * Upper bound, in seconds, for the fill time; getFillTime also returns it when no usable
     * request time exists.
     */
    private final double limitTime = 300.0;

    public static GameAdsReportManager getInstance() {
        if (mInstance == null) {
            synchronized (GameAdsReportManager.class) {
                if (mInstance == null) {
                    mInstance = new GameAdsReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * typeValue is parsed as an int, and text that does not parse becomes 0, which falls to the
     * default branch and reports nothing. valueValue is read only for type 22.
     */
    public void reportServer(String typeValue, String keyValue, String valueValue) {
        int type = ConfigValueParser.parseInt(typeValue, 0);   // 上报的类型
        switch (type) {
            case 1://请求
                reportRequestAd(type, keyValue);
                break;
            case 2://请求成功
                reportRequestAdSuccess(type, keyValue);
                break;
            case 3://展示
                reportShowAd(type, keyValue);
                // Each show is followed by an extra report with type 6 for the same key.
                reportGameAdsBack(6, keyValue);
                break;
            case 4://点击
                reportClickAd(type, keyValue);
                break;
            case 5://请求聚合平台
                reportGameAdsRequest(type, keyValue);
                break;
            case 22://请求price
                reportPrice(type, keyValue, valueValue);
                break;
            default:
                break;
        }
    }

    /**
     * keyValue is converted to a string, with "" as the fallback, so a null or empty key or a null
     * config is ignored instead of stored.
     */
    public void setAdConfig(Object keyValue, DAUGameAdsConfig adConfig) {
        String key = ConfigValueParser.parseString(keyValue, "");
        if (!TextUtils.isEmpty(key) && adConfig != null) {
            config.put(key, adConfig);
        }
    }

    // 上报请求信息
    private void reportRequestAd(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }
        // Overwritten by each new request, so a later success measures fill time from the most
        // recent request for this key.
        requestTime.put(key, System.currentTimeMillis());
        HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    // 上报请求成功信息
    private void reportRequestAdSuccess(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }

        HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
        map.put("fillTime", getFillTime(key));
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    // 上报展示信息
    private void reportShowAd(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }
        // Resetting the flag on every show makes the first click after each show count as a first
        // click again.
        clickMap.put(key, Boolean.FALSE);
        HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
        // 游戏自身的参数体系
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(checkConfig.adzCode));
        AdsEventReporter.getInstance().reportEventSeverRealTime(map);

        adsOnAdShowNewEvent(checkConfig);
    }

    // 上报点击信息
    private void reportClickAd(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        // A click with no prior show for this key has no flag entry and is dropped.
        Boolean clickInfo = clickMap.get(key);
        if (checkConfig == null || clickInfo == null) {
            return;
        }
        if (clickInfo) {
            // 上报二次点击
            adsOnAdClickNewEvent(checkConfig, 1);
        } else {
            clickMap.put(key, Boolean.TRUE);
            HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
            // 游戏自身的参数体系
            map.putAll(AdsEventReporter.getInstance().getGameParam());
            AdsEventReporter.getInstance().reportEventSever(map);
            adsOnAdClickNewEvent(checkConfig, 0);
        }
    }

    // 展示后追加的上报信息
    private void reportGameAdsBack(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }
        HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    // 上报聚合平台请求信息
    private void reportGameAdsRequest(int type, String key) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }
        HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    // 上报价格信息
    private void reportPrice(int type, String key, String value) {
        DAUGameAdsConfig checkConfig = getGameAdsConfig(key);
        if (checkConfig == null) {
            return;
        }
        // Unparsable price text becomes 0 and negative values are clamped to 0.
        long price = ConfigValueParser.parseLong(value, 0L);
        if (price < 0) {
            price = 0;
        }
        ReportAppPurchaseManager.AdsRevenueBean dauAdzItem = new ReportAppPurchaseManager.AdsRevenueBean(
                price / 1000000d, 108, checkConfig.adzCode, "AdMobAdapter");
        dauAdzItem.setPrecisionType(3);
        // Even when the filter passes, a zero price returns at the next check, so "-5" or
        // non-numeric text is never reported.
        boolean filterBean = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(dauAdzItem, checkConfig.priceFilterMap);
        if (filterBean) {
            if (price <= 0) {
                return;
            }
            HashMap<String, Object> map = getBaseReportMap(checkConfig, type);
            // showPrice keeps the undivided value, so "1500000" is sent as 1500000.0.
            map.put("showPrice", ConfigValueParser.parseDouble(price, 0.0));
            map.put("priceType", 1);
            // 游戏自身的参数体系
            map.putAll(AdsEventReporter.getInstance().getGameValueParam(checkConfig.adzCode));
            AdsEventReporter.getInstance().reportEventSever(map);
        }

    }



    /**
     * Returns seconds since the last request for key, capped at limitTime. A request 2500 ms ago
     * gives 2.5, one 400 s ago gives 300, and a missing request or a clock that moved backwards
     * also gives 300.
     */
    private Double getFillTime(String key) {
        double time = limitTime;
        Long timeStart = requestTime.get(key);
        if (timeStart != null) {
            time = (System.currentTimeMillis() - timeStart) / 1000.0;
            if (time <= 0 || time > limitTime) {
                return limitTime;
            }
            return time;
        }
        return limitTime;
    }

    private DAUGameAdsConfig getGameAdsConfig(String key) {
        return config.get(key);
    }

    /**
     * Builds the fields shared by all server reports; upType carries the event type, including the
     * follow-up 6 sent after a show.
     */
    private HashMap<String, Object> getBaseReportMap(DAUGameAdsConfig adsConfig, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("upType", upType);
        map.put("adzType", adsConfig.adzType);
        map.put("platformId", platformId);

        map.put("adzId", adsConfig.adzId);
        map.put("adIdVals", adsConfig.adzUnionIdVals);
        map.put("setId", adsConfig.setId);
        map.put("flowGroupId", adsConfig.flowGroupId);
        map.put("rotaId", adsConfig.rotaId);
        map.put("adzReserved", adsConfig.adzReserved);
        map.put("setReserved", adsConfig.setReserved);
        map.put("flowGroupReserved", adsConfig.flowGroupReserved);
        map.put("rotaReserved", adsConfig.rotaReserved);
        //添加供应商SDK版本号
        map.put("sdkVer", 2.51);
        //添加手机内存信息
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("life_first", AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        //增加api信息
        AppUtil.putApiSourceMessage(map);
        map.put("scene", AdsUtil.getInstance().getSceneAdzCode(adsConfig.adzCode));

        return map;
    }

    //new 埋点
    private HashMap<String, Object> createBaseNewEvent(DAUAdzBaseConfig adzConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", adzConfig.adzId);
        map.put("platId", platformId);
        map.put("pplatid", 0);
        map.put("adzCode", adzConfig.adzCode);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        return map;
    }

    private void adsOnAdClickNewEvent(DAUAdzBaseConfig adzConfig, int reClick) {
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);
        map.put("jhsdk", "admob");
        map.put("reClick", reClick);
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[3], map, new int[]{1, 4});
    }

    private void adsOnAdShowNewEvent(DAUAdzBaseConfig adzConfig) {
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);
        map.put("jhsdk", "admob");
        map.put("adz_type", adzConfig.adzType);
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], map, new int[]{1, 4});
    }

    private void log(String message) {

    }
}
