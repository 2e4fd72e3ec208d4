/*
 * Base for ad-type controllers: maps platform ids to adapter classes and sends the shared
 * reporting events. init must run after a subclass has set adapters, because setClassPlatIdMap
 * reads each adapter class's static id fields by reflection and fills four maps, one per bid type.
 * The lookup methods first fold ids above 10000 by integer division by 100, then search those maps
 * in a fixed order. Every report builds one parameter map from config in getHasMapParam, and
 * reportEventSever tags it with an upType code before handing it to AdsEventReporter.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.AdvApiAdapterConfig;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.AdsEventReporter;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.ErrorMsgReportManager;
import com.utils.AdsBidType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

public abstract class BaseController {
    /**
     * Placement settings read by every report. When null, getHasMapParam returns an empty map, and
     * only the request and back reports skip sending altogether.
     */
    protected DAUAdzBaseConfig config;
    protected DAUAdzBaseConfig newConfig;
    private String TAG  = "DAUBaseController";
    protected String AdType ;
    protected DAUAdsAdapter adapter;

    /**
     * Adapter classes for this ad type, set by the subclass before init; null leaves all four maps
     * empty.
     */
    protected List<Class<?>> adapters = null;

    /**
     * Waterfall ids from fields ADPLAT_ID through ADPLAT_ID4; the next three maps hold the C2S,
     * BKS and S2S fields. When two adapters declare the same id, the one later in adapters wins.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterC2SPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterBKSPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterS2SPlatId = new HashMap<>();

    private void log(String msg){
    }

    /**
     * Builds the platform id maps; running it again re-adds entries into the same maps.
     */
    public void init(Context ctx) {
        setClassPlatIdMap();
    }

    protected int AdState = -1;

    protected int STATE_WATERFALL_WIN = 0;
    protected int STATE_BIDDING_WIN = 1;


    /**
     * Replaces only config; the id maps built by init are kept.
     */
    public void reSetConfig(DAUAdzBaseConfig config) {
        this.config = config;

    }

    /* 将一个平台的所有id（包括c2s和普通id）同adapter的class做映射，
    方便后续找到新开的平台的id对应的adapter*/
    private void setClassPlatIdMap() {
        if (adapters == null) {
            return;
        }
        for (Class<?> adapter : adapters) {
            Field[] fields = adapter.getDeclaredFields();    // 反射获取adapter下变量
            if (fields == null || fields.length < 1) {
                continue;
            }

            for (Field field: fields) {
                field.setAccessible(true);    // 允许访问，即便该成员是private(私有)的;
                // Only static fields are read, which is why getInt is called with a null receiver.
                if (Modifier.isStatic(field.getModifiers())) {
                    switch (field.getName()) {
                        case "ADPLAT_ID":
                        case "ADPLAT_ID2":
                        case "ADPLAT_ID3":
                        case "ADPLAT_ID4":
                            try {
                                int platId = field.getInt(null);
                                mAdapterPlatId.put(platId, adapter);
                            } catch (IllegalAccessException e) {
                            }
                            break;
                        case "ADPLAT_C2S_ID":
                        case "ADPLAT_C2S_ID2":
                        case "ADPLAT_C2S_ID3":
                        case "ADPLAT_C2S_ID4":
                            try {
                                int platId = field.getInt(null);
                                mAdapterC2SPlatId.put(platId, adapter);
                            } catch (IllegalAccessException e) {
                            }
                            break;
                        case "ADPLAT_BKS_ID":
                        case "ADPLAT_BKS_ID2":
                        case "ADPLAT_BKS_ID3":
                        case "ADPLAT_BKS_ID4":
                            try {
                                int platId = field.getInt(null);
                                mAdapterBKSPlatId.put(platId, adapter);
                            } catch (IllegalAccessException e) {
                            }
                            break;
                        case "ADPLAT_S2S_ID":
                        case "ADPLAT_S2S_ID2":
                        case "ADPLAT_S2S_ID3":
                        case "ADPLAT_S2S_ID4":
                            try {
                                int platId = field.getInt(null);
                                mAdapterS2SPlatId.put(platId, adapter);
                            } catch (IllegalAccessException e) {
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        }
    }

    /**
     * 获取竞价类型
     */
    protected AdsBidType getPlatIdBidType(int platId) {

        // Composite ids are folded: 12345 / 100 gives 123, while 10000 itself is left as is. An id
        // found in several maps is classed by the first match in the order S2S, C2S, BKS; no match
        // gives WTF.
        platId = platId > 10000 ? platId / 100 : platId;

        if (mAdapterS2SPlatId.containsKey(platId)) {
            return AdsBidType.S2S;
        }
        if (mAdapterC2SPlatId.containsKey(platId)) {
            return AdsBidType.C2S;
        }
        if (mAdapterBKSPlatId.containsKey(platId)) {
            return AdsBidType.BKS;
        }
        return AdsBidType.WTF;
    }
    /**
     * Same folding and search order as getPlatIdBidType, but returns the adapter class, or null
     * when the id is in none of the bid maps.
     */
    protected Class<?> getClassByBidAdPlatId(int platId){
        platId = platId > 10000 ? platId / 100 : platId;
        if (mAdapterS2SPlatId.containsKey(platId)) {
            return mAdapterS2SPlatId.get(platId);
        }
        if (mAdapterC2SPlatId.containsKey(platId)) {
            return mAdapterC2SPlatId.get(platId);
        }
        if (mAdapterBKSPlatId.containsKey(platId)) {
            return mAdapterBKSPlatId.get(platId);
        }
        return null;
    }

    Class<?> getClassByPlatId(int platId){
        platId = platId > 10000 ? platId / 100 : platId;
        if (mAdapterPlatId.containsKey(platId)) {
            return mAdapterPlatId.get(platId);
        }else if (AdvApiAdapterConfig.getApiIds(platId) != null) {
            return mAdapterPlatId.get(0);
        }
        return null;
    }


    // 根据ortb物料推断适配器
    protected Class<?> getClassByOrtbMaterial(int mtype, int cur){
        // For mtype 0, cur selects the S2S adapter with id 1 (cur 0) or id 3 (cur 1 or 4), and any
        // other cur gives null. Any other mtype is used directly as the S2S id.
        Class<?> adapterClass = null;
        switch (mtype) {
            case 0:
                switch (cur) {
                    case 0:
                        adapterClass = mAdapterS2SPlatId.get(1);
                        break;
                    case 1:
                    case 4:
                        adapterClass = mAdapterS2SPlatId.get(3);
                        break;

                    default:
                        break;
                }
                break;
            default:
                adapterClass = mAdapterS2SPlatId.get(mtype);
                break;
        }

        return adapterClass;
    }

    public void reportPlatformRequest() {
        if (config == null)
            return;

        // Type 4 placements send no request or back report; type 1 placements also carry the game
        // parameters from AdsEventReporter.
        if (config.adzType == 4) {
            return;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);

        if (config.adzType == 1) {
            hashMap.putAll(AdsEventReporter.getInstance().getGameParam());
        }

        reportEventSever(hashMap, 5);
    }

    public void reportPlatformBack() {
        if (config == null)
            return;

        if (config.adzType == 4)
            return;
        HashMap<String, Object> hashMap = getHasMapParam(0);

        if (config.adzType == 1) {
            hashMap.putAll(AdsEventReporter.getInstance().getGameParam());
        }

        reportEventSever(hashMap, 6);
    }
    public void reportPlatformClick() {
        // Unlike the request and back reports, this sends even with a null config, in which case
        // the map holds only upType.
        HashMap<String, Object> hashMap = getHasMapParam(0);
        reportEventSever(hashMap, 12);
    }

    public void reportPlatformIconClick() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        // Sends upType 5, the same code as reportPlatformRequest, but without its adzType checks
        // or game parameters.
        reportEventSever(hashMap, 5);
    }

    public void reportRotaRequestAdFail(double startTime) { //轮询请求失败
        // startTime is in epoch milliseconds, and elapsed seconds are capped at 300. A start
        // 450000 ms ago reports backTime 300.0; one 12500 ms ago reports 12.5.
        double elapsed = (System.currentTimeMillis() - startTime) / 1000.0;
        double backTime = elapsed > 300 ? 300 : elapsed;
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("backTime", backTime);
        reportEventSever(hashMap, 9);
    }


    public void reportReqOutAdFail() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        reportEventSever(hashMap, 11);
    }



    /**
     * Cap in seconds for fillTime.
     */
    private final double limitTime = 300;

    public void reportRotaRequestAdSuccess(double startTime) { ////轮询请求成功结束时间戳
        //fillTime -请求广告到填充的时间，若超过300s即为300s上报
        double elapsed = (System.currentTimeMillis() - startTime) / 1000.0;
        double fillTime = elapsed > limitTime ? limitTime : elapsed;
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("fillTime", fillTime);
        reportEventSever(hashMap, 21);
    }


    public void reportlLastAdShow() { //最终配置广告展示
        HashMap<String, Object> hashMap = getHasMapParam(0);
        reportEventSever(hashMap, 8);
    }


    /**
     * Starts at object creation and is reset by reportRotaRequestAd, so the no-argument success
     * report measures from the latest rotation request.
     */
    protected double startRotaTime = System.currentTimeMillis();
    public void reportRotaRequestAd() {//轮询请求广告事件
        startRotaTime = System.currentTimeMillis();
        HashMap<String, Object> hashMap = getHasMapParam(0);
        reportEventSever(hashMap, 7);
    }


    public void reportRotaRequestAdSuccess() {
        //fillTime -请求广告到填充的时间，若超过300s即为300s上报
        double elapsed = (System.currentTimeMillis() - startRotaTime) / 1000.0;
        double fillTime = elapsed > limitTime ? limitTime : elapsed;
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("fillTime", fillTime);
        reportEventSever(hashMap, 21);
    }

    /**
     * upType lands in "platformId", not "upType", and every caller here passes 0; the real upType
     * is added later by reportEventSever. The scene comes from the placement's adzCode.
     */
    private HashMap<String,Object> getHasMapParam(int upType){
        HashMap<String,Object> hashMap = new HashMap<>();
        if (config != null) {
            hashMap .put("adzType",config.adzType);
            hashMap .put("platformId",upType);
            hashMap .put("adzId",config.adzId);
            hashMap .put("setId",config.setId);
            hashMap .put("flowGroupId",config.flowGroupId);
            hashMap .put("rotaId",config.rotaId);
            hashMap .put("adzReserved",config.adzReserved);
            hashMap .put("setReserved",config.setReserved);
            hashMap .put("flowGroupReserved",config.flowGroupReserved);
            hashMap .put("rotaReserved",config.rotaReserved);
            hashMap .put("sdkVer", 2.51);
            hashMap.put("device_memory_size",AppUtil.getDevMemory());
            hashMap.put("life_first",AppUtil.isNewUser());
            hashMap.put("error_msg",ErrorMsgReportManager.getInstance().getErrorMsgJson());
            AppUtil.putApiSourceMessage(hashMap);
            hashMap .put("scene", AdsUtil.getInstance().getSceneAdzCode(config.adzCode));
        }
        return hashMap;
    }

    private void reportEventSever(HashMap<String,Object> hashMap, int upType){

        // Overwrites any "upType" already in the map, so each call sends exactly one code.
        hashMap .put("upType",upType);
        AdsEventReporter.getInstance().reportEventSever(hashMap);
    }


    //视频兜底插屏请求上报
    public void reportVideoToIntRequest() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        // Replaces the scene set by getHasMapParam with a fixed value. These video-to-interstitial
        // reports reuse upType 5 and 6 from the request and back reports but skip their adzType
        // checks.
        hashMap.put("scene", "INTERSTITAL");
        reportEventSever(hashMap, 5);
    }
    //视频兜底插屏后台上报
    public void reportVideoToIntBack() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("scene", "INTERSTITAL");
        reportEventSever(hashMap, 6);
    }

    protected boolean isOfflineAdPlatDistribConfig(DAUAdPlatDistribConfig platDistribConfig) {
        // Matches id 521 and any composite id from 52100 through 52199, since integer division by
        // 100 folds those to 521.
        return platDistribConfig.platId == 521 ||
                platDistribConfig.platId / 100 == 521;
    }

    public void reportBidderRequest() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        reportEventSever(hashMap, 14);
    }
}
