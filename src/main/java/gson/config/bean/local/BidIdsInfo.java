/*
 * Holds one bidding platform entry of a zone, as filled in by Gson. It names the platform and ids,
 * its request interval, rate and floor price, its show timeout and limits, and several integer
 * flags. Numbers stay 0 and strings null when a key is missing.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * One bidding platform entry of a zone (becomes a DAUBiddingConfig).
 */
public class BidIdsInfo {
    private int platformId;
    private int adzPlat;
    private double reqInter;
    private String idVals;
    /**
     * rate and floorPrice are text here but numbers in IdsInfo, so callers must parse them and
     * handle null or non-numeric values.
     */
    private String rate;
    private String floorPrice;
    /**
     * This list is null when the key is absent, so it needs a check before looping.
     */
    private List<VirIds> virIds;
    private int showTimeOut;
    private String timesLimit;
    private int openRtb;
    private int materialType;
    private int platType;
    /**
     * An absent sharePercent reads as 0.
     */
    private double sharePercent;
    private int closeAutoRetry;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public double getReqInter() {
        return reqInter;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getPlatType() {
        return platType;
    }

    public double getSharePercent() {
        return sharePercent;
    }

    public int getCloseAutoRetry() {
        return closeAutoRetry;
    }
}
