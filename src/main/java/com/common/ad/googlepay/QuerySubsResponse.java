/*
 * Models the V2 subscription status reply. NetResultBean supplies the shared code and msg, and
 * spList holds one Status per purchase asked about. Each Status gives the order id, the expiry and
 * insert flags, and the end of the current period. getExpiryTimeStr turns that end time into text
 * through the shared ConfigValueParser.DateFormatter.
 */
package com.common.ad.googlepay;

import androidx.annotation.Keep;

import com.common.common.utils.ConfigValueParser;

import java.util.Date;
import java.util.List;

/**
 * The subscription status reply (V2): one status per asked purchase.
 */
@Keep
public class QuerySubsResponse extends NetResultBean {
    private List<Status> spList;

    public List<Status> getSpList() {
        return spList;
    }

    @Keep
    public static class Status {
        private String subscriptionId;
        private String purchaseToken;
        private String orderId;
        private int isExpired;
        private int insertStatus;
        /**
         * Read as milliseconds since the epoch, because getExpiryTimeStr passes it straight to new
         * Date(long).
         */
        private long endTimeOfPeriod;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * orderId is the one Status field with a setter, so it can be replaced after the reply is
         * parsed.
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getIsExpired() {
            return isExpired;
        }

        public int getInsertStatus() {
            return insertStatus;
        }

        public String getExpiryTimeStr() {
            return ConfigValueParser.DateFormatter.format(new Date(endTimeOfPeriod));
        }

        @Override
        public String toString() {
            return "Status{subscriptionId=" + subscriptionId + ", orderId=" + orderId + ", isExpired=" + isExpired
                    + ", insertStatus=" + insertStatus + ", endTimeOfPeriod=" + endTimeOfPeriod + "}";
        }
    }
}
