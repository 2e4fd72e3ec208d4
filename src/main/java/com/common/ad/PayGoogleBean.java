/*
 * A plain mutable bean: every setter stores its value as given, with no check on ranges or state
 * codes. Defaults let a fresh bean be used before every setter runs: the order numbers and token
 * start as empty strings, quantity as 1, and type and stateMachine as 0.
 */
package com.common.ad;

/**
 * One Google order in the pay cache (prefs google_pay_cache): its product, order numbers, store
 * token and state (GoogleMachineEnum code). type: 1 consumable, 2 permanent, 3 subscription.
 */
public class PayGoogleBean {
    private int stateMachine;
    /**
     * Boxed Integer, so setType(null) is accepted and getType then returns null; a caller that
     * unboxes it to int would throw NullPointerException. The default 0 is none of the three type
     * codes.
     */
    private Integer type = 0;
    private String proId;
    private float price;
    private String productName;
    private String payOrderNo = "";
    private String platOrderNo = "";
    private String googleToken = "";
    private int purchaseType;
    /**
     * quantity and acknowledged have setters but no getters; within this class only toString reads
     * them.
     */
    private int quantity = 1;
    private boolean acknowledged;
    private String version;

    public int getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(int stateMachine) {
        this.stateMachine = stateMachine;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out productName and version. A null String field prints as "null", so an empty
        // order number and one set to null look different here.
        return "PayGoogleBean{stateMachine=" + stateMachine + ", type=" + type + ", proId=" + proId + ", price=" + price
                + ", payOrderNo=" + payOrderNo + ", platOrderNo=" + platOrderNo + ", googleToken=" + googleToken
                + ", purchaseType=" + purchaseType + ", quantity=" + quantity + ", acknowledged=" + acknowledged + "}";
    }
}
