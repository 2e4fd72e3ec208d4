/*
 * Holds the device fields of one BKS bidder request as a plain bean with no logic. The six strings
 * stay null until set. The two ints start at 0, so they are always written, even when never set.
 * The setters store values as given, with no checks on format or range.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The device part of a BKS bidder request.
 */
public class BksDeviceBean {
    /**
     * lmt and dnt are int flags, not booleans, so any int passed in is kept, including values
     * other than 0 and 1.
     */
    private int lmt;
    private int dnt;
    private String ua;
    /**
     * ifa is a plain identifier string, stored without format checks.
     */
    private String ifa;
    private String make;
    private String model;
    private String os;
    private String osv;

    public int getLmt() {
        return lmt;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public int getDnt() {
        return dnt;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }
}
