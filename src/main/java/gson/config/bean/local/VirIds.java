/*
 * Holds one mediation child id entry: the virId string and integer platformId, adzPlat, bidding
 * and showTimeOut. With no setters or constructor, fields stay null or 0 unless filled by
 * reflection.
 */
package gson.config.bean.local;

/**
 * A mediation child id of a zone or platform entry.
 */
public class VirIds {
    private String virId;
    private int platformId;
    private int adzPlat;
    private int bidding;
    private int showTimeOut;

    public String getVirId() {
        return virId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getBidding() {
        return bidding;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }
}
