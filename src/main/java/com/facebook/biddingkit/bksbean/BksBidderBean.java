/*
 * Models the full request sent to one BKS bidder and is written to JSON by Gson. It nests the app
 * and device beans, the regs, ext and user objects, and a list of impressions. All of these are
 * created with the bean, so a caller fills them through the getters without null checks. The
 * setters replace a whole part. The id and adzTag strings stay null until set, while test, at and
 * tmax are primitives written as 0 when unset.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The request sent for one BKS bidder (written by Gson).
 */
public class BksBidderBean {
    private String id;
    private int test;
    private int at;
    /**
     * Stored as a long with no unit fixed by this class. Any value, including 0 or a negative
     * number, is kept as given.
     */
    private long tmax;
    private String adzTag;
    /**
     * app, device, regs, ext and user start as fresh instances, so chained calls such as
     * getRegs().setCoppa(1) work on a new bean.
     */
    private BksAppBean app = new BksAppBean();
    private BksDeviceBean device = new BksDeviceBean();
    private Regs regs = new Regs();
    private Ext ext = new Ext();
    private User user = new User();
    /**
     * Starts as an empty ArrayList. getImp() returns this live list, so impressions are added with
     * getImp().add(...), and an empty list is written as an empty JSON array.
     */
    private List<BksImpBean> imp = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public long getTmax() {
        return tmax;
    }

    public void setTmax(long tmax) {
        this.tmax = tmax;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public void setApp(BksAppBean app) {
        this.app = app;
    }

    public BksDeviceBean getDevice() {
        return device;
    }

    public void setDevice(BksDeviceBean device) {
        this.device = device;
    }

    public Regs getRegs() {
        return regs;
    }

    public void setRegs(Regs regs) {
        this.regs = regs;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<BksImpBean> getImp() {
        return imp;
    }

    public void setImp(List<BksImpBean> imp) {
        this.imp = imp;
    }

    /**
     * Carries one int flag that defaults to 0 when not set.
     */
    public static class Regs {
        private int coppa;

        public int getCoppa() {
            return coppa;
        }

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    /**
     * Holds a single platform id string, null until set.
     */
    public static class Ext {
        private String platformid;

        public String getPlatformid() {
            return platformid;
        }

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    /**
     * Holds a single buyer user id string, null until set.
     */
    public static class User {
        private String buyeruid;

        public String getBuyeruid() {
            return buyeruid;
        }

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
