package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad zone of the ad config (AdConfigParser fills it from an Adzs entry). Times are in seconds
 * unless noted. The lists and maps start empty, so callers may read and add to them at once.
 */
public class DAUAdzBaseConfig {
    /** Ad type name that the controller serving this zone writes back ("banner", "inters", ...). */
    public String AdType;

    public int adzType;
    public String adzCode;
    public String adzId;
    /** jhType: 0 for the in-house controllers, other values for a mediation network. */
    public int adzUnionType;
    /** jhId: the mediation ids, comma-separated. */
    public String adzUnionIdVals;
    public int adzRefreshVer;
    public String adSize;
    public int acceptType;

    public double skipOutTime;
    public double reqOutTime;
    public double reqInterTime;
    public double bidTimeOut;
    public int showOutTime;
    public double spaceTime;
    /** Minutes. */
    public float delayTime;
    public float dayDelayTime;

    /** 666, 777, 168 or 888 (see AdConfigParser.isClusterReqRule). */
    public int reqOpzRule;
    public int priority;
    /** "a,b,c,d". */
    public String timesLimit;
    public int customReqTiming;
    public int admobMediationAutoInit;
    public int groupType;
    public double floorPrice;

    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;

    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
    public List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
    public List<DAUBiddingConfig> bidPlatVirIds = new ArrayList<>();
    public List<VirIds> admobPlatVirIds = new ArrayList<>();
    public List<String> ecpmLevels = new ArrayList<>();
    public HashMap<String, String> customParams = new HashMap<>();
    public HashMap<String, PriceFilterConfig> priceFilterMap = new HashMap<>();

    /** User value group: minutes, shows, and the reset period in days. */
    public double timeLimit;
    public int timesShow;
    public double resetPeriod;

    public boolean hasOfflineAds;
    /** "appKey,slotId". */
    public String amazonIds;

    public DAUAdzBaseConfig() {
    }

    public DAUAdzBaseConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }
}
