/*
 * Holds the top-level facts of the ad config, plus its A/B tags and ad zones, as filled in by
 * Gson. The class has no setters, so callers only read it. A key missing from the JSON leaves its
 * field at the Java default.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * The ad config that the config server sends and the AdzConfig assets hold (read with Gson).
 */
public class AdzConfig {
    private String code;
    private String appId;
    private String cfgVer;
    private String country;
    /**
     * An absent checkMedia reads as 0, the same as an explicit 0.
     */
    private int checkMedia;
    private String adsUpMoreDtl;
    private String applovinSdkKey;
    private String storeUrl;
    private String category;
    private String admobAppid;
    /**
     * Unlike the lists in Adzs, these two have no initial value and are null when the JSON lacks
     * the key, so callers must check before looping.
     */
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getCountry() {
        return country;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getApplovinSdkKey() {
        return applovinSdkKey;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getAdmobAppid() {
        return admobAppid;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
