/*
 * Pairs a platform name with the bidder request built for it. Both start null, and nothing checks
 * that the name matches the request's contents.
 */
package com.facebook.biddingkit.bksbean;

/**
 * A BKS bidder under its platform name.
 */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public BksBidderBean getBksBidderBean() {
        return bksBidderBean;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
