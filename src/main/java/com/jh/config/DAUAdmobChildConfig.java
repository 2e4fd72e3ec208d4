package com.jh.config;

/**
 * A mediation child id (virtual id) with the zone data it reports under
 * (AdConfigParser.getDauChildConfig).
 */
public class DAUAdmobChildConfig {
    public String virId;
    public String adzId;
    public String adzCode;
    public int adzType;
    public int adzUnionType;
    public String timesLimit;

    public int platformId;
    public int pPlatId;
    public int adzPlat;
    public int bidding;

    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;

    public int showTimeOut;
    public int playinters;
    public String apiCreativeId;
    public boolean canOnlineInstall;
}
