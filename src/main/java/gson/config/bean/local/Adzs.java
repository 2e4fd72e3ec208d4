/*
 * Holds one ad zone of the config, with its timing, limits, floor price, reserved texts and its
 * waterfall and bidding entries, as filled in by Gson. Only getters exist, and they hand out the
 * bean's own lists and map. Numeric fields stay 0 when their key is missing, so a zero interval or
 * timeout can mean either absent or set to zero. Three collections start empty rather than null;
 * every other object field can be null.
 */
package gson.config.bean.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad zone of the ad config (AdConfigParser turns it into a DAUAdzBaseConfig). customParam and
 * delayReqConfig are JSON text; outlierRuleMap maps a channel to SdkOutlierRule JSON text.
 */
public class Adzs {
    /**
     * Absent int and double keys read as 0, which callers cannot tell apart from an explicit 0 in
     * the JSON.
     */
    private int zoneType;
    private String zkey;
    private String adzId;
    private int jhType;
    private String jhId;
    private int adzVer;
    private String zoneSize;
    private int acceptType;
    private double rotaTimeout;
    private double reqTimeout;
    private double reqInterTime;
    /**
     * Gson matches the key by the field name exactly as written, digit zero included, since no
     * other name is declared.
     */
    private double bidTime0ut;
    private int showOutTime;
    private double spaceTime;
    private float delayTime;
    private float dayDelayTime;
    private int reqOpzRule;
    private int priority;
    private String timesLimit;
    private int customReqTiming;
    private int admobMediationAutoInit;
    private int groupType;
    /**
     * Here the floor price is a double, while BidIdsInfo holds its floorPrice as text.
     */
    private double floorPrice;
    private double reqInter;
    private int retryTimes;
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private double interOtherItst;
    private double banShowInterTime;
    private int closeBtn;
    private double banRefreshTime;
    private double banCloseTime;
    private double bidAdvanceTime;
    /**
     * This field has no initial value, so it is null when the key is absent.
     */
    private List<EcpmBanner> ecpmBanner;
    private int countDown;
    private int splaClickSkip;
    private double splaMaxShowTm;
    private String customParam;
    private String delayReqConfig;
    /**
     * Starts as an empty map, so an absent key gives an empty map rather than null. An explicit
     * null in the JSON would still replace it.
     */
    private HashMap<String, String> outlierRuleMap = new HashMap<>();
    private UserValueGroup userValueGroup;
    /**
     * This field is null when the key is absent, unlike idsInfo and bidIdsInfos below.
     */
    private List<VirIds> virIds;
    /**
     * Both lists start empty, so a zone with no entries of one kind yields an empty list rather
     * than null.
     */
    private List<IdsInfo> idsInfo = new ArrayList<>();
    private List<BidIdsInfo> bidIdsInfos = new ArrayList<>();

    public int getZoneType() {
        return zoneType;
    }

    public String getZkey() {
        return zkey;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public String getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public float getDelayTime() {
        return delayTime;
    }

    public float getDayDelayTime() {
        return dayDelayTime;
    }

    public int getReqOpzRule() {
        return reqOpzRule;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getCustomReqTiming() {
        return customReqTiming;
    }

    public int getAdmobMediationAutoInit() {
        return admobMediationAutoInit;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public double getReqInter() {
        return reqInter;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getBanShowInterTime() {
        return banShowInterTime;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public List<EcpmBanner> getEcpmBanner() {
        return ecpmBanner;
    }

    public int getCountDown() {
        return countDown;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public String getCustomParam() {
        return customParam;
    }

    public String getDelayReqConfig() {
        return delayReqConfig;
    }

    public HashMap<String, String> getOutlierRuleMap() {
        // Returns the bean's own map, so changes made by a caller alter this zone's config.
        return outlierRuleMap;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        // Returns the bean's own list; adding or removing entries changes the zone for every later
        // reader.
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }
}
