/*
 * Carries a V2 subscription status query: the setters fill in the app and device fields, and
 * spList holds one QueryItem per purchase to ask about, pairing a subscription id with its
 * purchase token. The request class has setters only and no getters, so only whatever serializes
 * it reads the fields back. @Keep stops minification at build time from removing these classes and
 * members.
 */
package com.common.ad.googlepay;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The subscription status query (V2): which app and device asks about which purchases.
 */
@Keep
public class QuerySubsRequest {
    private String pkg;
    private String appId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;
    /**
     * Each entry names one purchase. The reply's Status carries the same subscription id and
     * purchase token fields.
     */
    private List<QueryItem> spList;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    /**
     * Nested static, so an item can be built and filled without a request instance and then handed
     * over in a list through setSpList.
     */
    @Keep
    public static class QueryItem {
        private String subscriptionId;
        private String purchaseToken;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        @Override
        public String toString() {
            return "QueryItem{subscriptionId=" + subscriptionId + ", purchaseToken=" + purchaseToken + "}";
        }
    }
}
