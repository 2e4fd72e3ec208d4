/*
 * Mutable value holder for one bidder of an auction, filled in by an adapter and read when the bid
 * request is built. Every setter returns this, so values can be chained in one expression. Fields
 * left unset stay null, 0 or false.
 */
package com.jh.biddingkit.bidder;

/**
 * One bidder of an S2S or BKS auction, as an adapter describes it (handleBidder); the request
 * payload is built from these values.
 */
public class Bidder {
    /**
     * The platform id is kept as text here, while AdvApiAdapterConfig works with int platform ids,
     * so callers convert between the two.
     */
    private String platId;
    private String adzTag;
    /**
     * An int that defaults to 0 when unset, so a reader cannot tell an unset value from an
     * explicit 0.
     */
    private int adzType;
    private String zKey;
    private String appId;
    private String placementId;
    private String idVal;
    private String token;
    private String sdkVer;
    private String bidName;
    private String wfName;
    private String impressionId;
    /**
     * instl, materialType and openRtb are ints that default to 0 when unset, so a reader cannot
     * tell an unset value from an explicit 0.
     */
    private int instl;
    private int materialType;
    private int openRtb;
    /**
     * No unit is fixed for the floor here; its currency is carried only by bidFloorCur, which
     * stays null unless set.
     */
    private double bidFloor;
    private String bidFloorCur;
    /**
     * Stored as a long; nothing in this class fills it in automatically.
     */
    private long timestamp;
    /**
     * There is one flag per auction kind, and each stays false unless set explicitly.
     */
    private boolean bks_return_floor_price;
    private boolean s2s_return_floor_price;

    public String getPlatId() {
        return platId;
    }

    public Bidder setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public Bidder setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public int getAdzType() {
        return adzType;
    }

    public Bidder setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    /**
     * The accessor names follow the field name zKey as written, hence getzKey and setzKey.
     */
    public String getzKey() {
        return zKey;
    }

    public Bidder setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public Bidder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Bidder setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getIdVal() {
        return idVal;
    }

    public Bidder setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Bidder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public Bidder setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public String getBidName() {
        return bidName;
    }

    public Bidder setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public String getWfName() {
        return wfName;
    }

    public Bidder setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public Bidder setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public int getInstl() {
        return instl;
    }

    public Bidder setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public int getMaterialType() {
        return materialType;
    }

    public Bidder setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public Bidder setOpenRtb(int openRtb) {
        this.openRtb = openRtb;
        return this;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    /**
     * There is no range check: negative or NaN floors are stored as given.
     */
    public Bidder setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public Bidder setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Any long is accepted without comparing it to the current time.
     */
    public Bidder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public boolean isBks_return_floor_price() {
        return bks_return_floor_price;
    }

    public Bidder setBks_return_floor_price(boolean bks_return_floor_price) {
        this.bks_return_floor_price = bks_return_floor_price;
        return this;
    }

    public boolean isS2s_return_floor_price() {
        return s2s_return_floor_price;
    }

    public Bidder setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
        return this;
    }
}
