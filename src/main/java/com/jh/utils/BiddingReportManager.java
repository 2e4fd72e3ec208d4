/*
 * Resolves child ad-network configs and report placement ids used when bidding results are
 * reported. addPartnerPlat fills an in-memory map keyed by zone id plus parent platform id, and
 * getVirIdsByName later finds a child config in it by matching a key inside the lowercased network
 * name. The report-pid and unit-id methods do not use that map. They read config maps held by
 * DAUAdzManager, trying the unionId map first and then a shared fallback map. They pick a pid
 * either from a matching child config's virId or by appending the zone's adzType to a passed pid.
 * getVirIdsByName finds nothing for a zone until addPartnerPlat has run for it.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.sdk.DAUAdzManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BiddingReportManager {

    private static final String TAG = "BiddingReportManager";

    /**
     * The outer key is built as adzId + platId, the same way in addPartnerPlat and
     * getVirIdsByName. The inner key is a child platform name from getPlatNameById.
     */
    private volatile Map<String, Map<String, DAUAdmobChildConfig>> mChildConfig = new HashMap<>();
    private static BiddingReportManager instance;

    public static final String CHILD_NAME_CHARTBOOST = "chartboost";
    public static final String CHILD_NAME_GOOGLE_BIDDING = "google";

    /**
     * addPartnerPlat fills child configs only for this parent platform id. Any other id gets an
     * empty inner map.
     */
    public static final int Helium_Bidding_Platid = 128;

    /**
     * Creates the shared instance lazily and takes the lock only while none exists yet.
     */
    public static BiddingReportManager getInstance() {
        if(instance == null){
            synchronized (BiddingReportManager.class){
                if(instance == null){
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list returns before any map is created. Otherwise the zone/parent map is
     * created if it is missing. Entries that are null, or whose platform id has no name, are
     * skipped. A later entry with the same name replaces an earlier one.
     */
    public void addPartnerPlat(List<VirIds> list, DAUAdzBaseConfig dauAdzBaseConfig, int platId){
        if(null == list || list.size() == 0){
            log("回传配置list为null或者为空");
            return;
        }
        String childConfigKey = dauAdzBaseConfig.adzId + platId;
        Map<String,DAUAdmobChildConfig> childConfigMap = mChildConfig.get(childConfigKey);
        if(null == childConfigMap){
            childConfigMap = new HashMap<String,DAUAdmobChildConfig>();
            mChildConfig.put(childConfigKey,childConfigMap);
        }
        if (platId == Helium_Bidding_Platid) {
            for (VirIds virIds : list) {
                if(null != virIds){
                    String plantName = getPlatNameById(virIds.getPlatformId());
                    if(!TextUtils.isEmpty(plantName)){
                        childConfigMap.put(plantName,AdConfigParser.getInstance().getDauChildConfig(dauAdzBaseConfig,platId,virIds));
                    }
                }
            }
        }
    }

    /**
     * 177 maps to CHILD_NAME_GOOGLE_BIDDING and 709 maps to CHILD_NAME_CHARTBOOST. Any other id
     * gives an empty string, which addPartnerPlat treats as unknown and skips.
     */
    private String getPlatNameById(int platId) {
        String platName = "";
        switch (platId){
            case 177:
                platName = CHILD_NAME_GOOGLE_BIDDING;
                break;
            case 709:
                platName = CHILD_NAME_CHARTBOOST;
                break;
            default:
                platName = "";
                break;
        }
        return platName;
    }

    /**
     * Copies the child config's ids into the report params, storing adtype under isSubPlat and
     * platId under pPlatId. A null params map or childConfig leaves everything untouched.
     */
    public static void setChildParam(HashMap<String, Object> params,DAUAdmobChildConfig childConfig,int platId,int adtype){
        if(null == params || null == childConfig){
            return;
        }

        params.put("platformId",childConfig.platformId);
        params.put("adzPlat",childConfig.adzPlat);
        params.put("adIdVals",childConfig.virId);
        params.put("isSubPlat",adtype);
        params.put("pPlatId",platId);
    }

    /**
     * Returns the first stored config whose key occurs in the lowercased name. For example,
     * "GoogleBidding" becomes "googlebidding", which contains the key "google". HashMap iteration
     * order is unspecified, so when several keys match, which one wins is not fixed. Returns null
     * for an unknown zone, an empty name or no match.
     */
    public DAUAdmobChildConfig getVirIdsByName(DAUAdzBaseConfig dauAdzBaseConfig,String name,int platId){
        String childConfigKey = dauAdzBaseConfig.adzId + platId;
        Map<String,DAUAdmobChildConfig> childConfigs = mChildConfig.get(childConfigKey);
        DAUAdmobChildConfig dauAdmobChildConfig = null;
        if(childConfigs != null && !TextUtils.isEmpty(name)){
            Set<String> keys = childConfigs.keySet();
            for (String key : keys) {
                if(name.toLowerCase().contains(key)){
                    dauAdmobChildConfig = childConfigs.get(key);
                    break;
                }
            }
        }
        return dauAdmobChildConfig;
    }

    /**
     * Looks for a child config with platformId 870 or 869, or a value in 87000–87099 or
     * 86900–86999 (87012 / 100 = 870). Its adzId must equal the zone's, and its pPlatId must match
     * the parent id in the same way. The pid is the virId text before the first comma, and it is
     * accepted only if it ends with "0" plus adzType. For example, virId "abc01,x" with adzType 1
     * yields "abc01". Returns an empty string if nothing matches.
     */
    private static String getMaxBidMachineReportPid(DAUAdzBaseConfig dauAdzBaseConfig,String unionId,boolean isbH){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null){
            virIds = DAUAdzManager.getInstance().maxChildConfigs;
        }
        // isbH selects parent id 859; otherwise the parent id is 760.
        int parentPlatId =  isbH ? 859 : 760;
        String pid = "";
        Set<String> adIds = virIds.keySet();
        for (String adId : adIds) {
            DAUAdmobChildConfig maxChildConfig = virIds.get(adId);
            int platformId = maxChildConfig.platformId;
            if (platformId == 870|| platformId / 100 == 870 || platformId == 869 || platformId / 100 == 869) {
                if(maxChildConfig.adzId.equals(dauAdzBaseConfig.adzId)){
                    int pPlatId = maxChildConfig.pPlatId;
                    if(pPlatId == parentPlatId || pPlatId / 100 == parentPlatId){
                        if (maxChildConfig.virId.contains(",")) {
                            String[] split = maxChildConfig.virId.split(",");
                            String barePid = split[0];
                            if (barePid.endsWith("0"+dauAdzBaseConfig.adzType)) {
                                pid = barePid;
                                return pid;
                            }
                        }
                    }
                }
            }
        }
        return pid;
    }

    /**
     * Runs the same scan as the method above, but for child platformId 820 or 82000–82099. It
     * takes the second comma field of virId and does not check adzType.
     */
    private static String getMaxAmazonReportPid(DAUAdzBaseConfig dauAdzBaseConfig,String unionId,boolean isbH){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null) {
            virIds = DAUAdzManager.getInstance().maxChildConfigs;
        }
        int parentPlatId =  isbH ? 859 : 760;
        String pid = "";
        Set<String> adIds = virIds.keySet();
        for (String adId : adIds) {
            DAUAdmobChildConfig maxChildConfig = virIds.get(adId);
            int platformId = maxChildConfig.platformId;
            if (platformId == 820|| platformId / 100 == 820) {
                if(maxChildConfig.adzId.equals(dauAdzBaseConfig.adzId)){
                    int pPlatId = maxChildConfig.pPlatId;
                    if(pPlatId == parentPlatId || pPlatId / 100 == parentPlatId){
                        if (maxChildConfig.virId.contains(",")) {
                            // The limit -1 keeps trailing empty fields, so "a," splits to ["a",
                            // ""] and gives an empty pid. Without it the split gives ["a"] and
                            // split[1] would throw.
                            String[] split = maxChildConfig.virId.split(",", -1);
                            String barePid = split[1];
                            pid = barePid;
                            return pid;
                        }
                    }
                }
            }
        }
        return pid;
    }

    /**
     * Looks up a child config directly by unit id. It uses the unionId map, or the shared fallback
     * map when that is null. Returns null if the map is null or unitId is empty.
     */
    public DAUAdmobChildConfig getMaxVirIdsByUnitid(String unitId, String unionId){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null) {
            virIds = DAUAdzManager.getInstance().maxChildConfigs;
        }
        DAUAdmobChildConfig ret = null;
        if(virIds != null && !TextUtils.isEmpty(unitId)) {
            ret = virIds.get(unitId);
        }
        return ret;
    }

    /**
     * The name is lowercased and tested by substring, and the first branch that matches wins. The
     * first two branches compute the pid from config. The third group appends adzType to a
     * non-empty rePid, so rePid "abc" with adzType 2 gives "abc2". Any other name returns rePid
     * unchanged.
     */
    public String getMaxBiddingReportPid(String plantName, String rePid, DAUAdzBaseConfig dauAdzBaseConfig, String unionId, boolean isBH) {
        String pid = rePid;
        plantName = plantName.toLowerCase();
        if(plantName.contains("bidmachine")){
            pid = getMaxBidMachineReportPid(dauAdzBaseConfig, unionId,isBH);
        }else if(plantName.contains("amazon")){
            pid = getMaxAmazonReportPid(dauAdzBaseConfig, unionId,isBH);
        }
        else if(plantName.contains("chartboost")
            || plantName.contains("ironsource")
            || plantName.contains("verve")
            || plantName.contains("hybid")
        ){
            if(!TextUtils.isEmpty(rePid)){
                pid = rePid + dauAdzBaseConfig.adzType;
            }
        }

        return pid;
    }

    /**
     * Runs the same scan as getMaxBidMachineReportPid, but falls back to ironsourceChildConfigs
     * and uses parent id 235 when isbH, otherwise 734.
     */
    private static String getIrsBidMachineReportPid(DAUAdzBaseConfig dauAdzBaseConfig,String unionId,boolean isbH){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null){
            virIds = DAUAdzManager.getInstance().ironsourceChildConfigs;
        }
        int parentPlatId =  isbH ? 235 : 734;
        String pid = "";
        Set<String> adIds = virIds.keySet();
        for (String adId : adIds) {
            DAUAdmobChildConfig irsChildConfig = virIds.get(adId);
            int platformId = irsChildConfig.platformId;
            if (platformId == 870|| platformId / 100 == 870 || platformId == 869 || platformId / 100 == 869) {
                if(irsChildConfig.adzId.equals(dauAdzBaseConfig.adzId)){
                    int pPlatId = irsChildConfig.pPlatId;
                    if(pPlatId == parentPlatId || pPlatId / 100 == parentPlatId){
                        if (irsChildConfig.virId.contains(",")) {
                            String[] split = irsChildConfig.virId.split(",");
                            String barePid = split[0];
                            if (barePid.endsWith("0"+dauAdzBaseConfig.adzType)) {
                                pid = barePid;
                                return pid;
                            }
                        }
                    }
                }
            }
        }
        return pid;
    }

    /**
     * Works the same as getMaxVirIdsByUnitid, but falls back to tradplusChildConfigs when unionId
     * has no map.
     */
    public DAUAdmobChildConfig getTpVirIdsByUnionId(String unitId, String unionId){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null) {
            virIds = DAUAdzManager.getInstance().tradplusChildConfigs;
        }
        DAUAdmobChildConfig ret = null;
        if(virIds != null && !TextUtils.isEmpty(unitId)) {
            ret = virIds.get(unitId);
        }
        return ret;
    }

    /**
     * Handles only two name cases. The first delegates to getIrsBidMachineReportPid, and the
     * second appends adzType to a non-empty rePid. Every other name returns rePid.
     */
    public String getIrsBiddingReportPid(String plantName, String rePid, DAUAdzBaseConfig dauAdzBaseConfig, String unionId, boolean isBH) {
        String pid = rePid;
        plantName = plantName.toLowerCase();
        if(plantName.contains("bidmachine")){
            pid = getIrsBidMachineReportPid(dauAdzBaseConfig, unionId,isBH);
        }else if(plantName.contains("applovin")){
            if(!TextUtils.isEmpty(rePid)){
                pid = rePid + dauAdzBaseConfig.adzType;
            }
        }

        return pid;
    }

    /**
     * Works as a unit-id lookup, falling back to ironsourceChildConfigs.
     */
    public DAUAdmobChildConfig getIrsVirIdsByUnitid(String unitId, String unionId){
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null) {
            virIds = DAUAdzManager.getInstance().ironsourceChildConfigs;
        }
        DAUAdmobChildConfig ret = null;
        if(virIds != null && !TextUtils.isEmpty(unitId)) {
            ret = virIds.get(unitId);
        }
        return ret;
    }

    /**
     * The body is empty, so messages passed here are discarded.
     */
    private void log(String msg){
    }
}
