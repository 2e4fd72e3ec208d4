/*
 * Gson target for the V3 subscription query reply: code and msg come from NetResultBean, and data
 * holds a list of per-order records. @Keep stops the classes and fields from being shrunk or
 * renamed, so Gson's reflective mapping of JSON keys to field names keeps working. Gson fills
 * fields directly, so fields that have no setter are still populated. getEndTimeOfPeriod returns
 * the stored epoch milliseconds as a formatted string instead of a number.
 */
package com.common.ad.googlepay.bean;

import androidx.annotation.Keep;

import com.common.ad.googlepay.NetResultBean;
import com.common.common.utils.ConfigValueParser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Keep
public class QuerySubsResponseV3 extends NetResultBean implements Serializable {

    /**
     * Null when the reply has no data object, so callers check it before reading the list.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {

        /**
         * Null if the JSON lacks payOrderDtoList, and empty if the server sends an empty array.
         */
        private List<PayOrderDtoListDTO> payOrderDtoList;

        public List<PayOrderDtoListDTO> getPayOrderDtoList() {
            return payOrderDtoList;
        }

        public void setPayOrderDtoList(List<PayOrderDtoListDTO> payOrderDtoList) {
            this.payOrderDtoList = payOrderDtoList;
        }

        @Keep
        public static class PayOrderDtoListDTO {

            /**
             * deviceId, endTimeOfPeriod, prodId and purchaseToken have no setters and are filled
             * only by Gson.
             */
            private String amount;
            private String currency;
            private String deviceId;
            /**
             * Treated as milliseconds since the epoch, as new Date(long) requires; a missing value
             * leaves 0, which formats as the epoch start.
             */
            private long endTimeOfPeriod;
            private String orderNo;
            private String prodId;
            private String userId;
            private String purchaseToken;
            /**
             * An int flag that Gson leaves at 0 when the key is absent.
             */
            private int isExpired;

            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Formats on every call with ConfigValueParser.DateFormatter, so the string depends on
             * that formatter's pattern and time zone.
             */
            public String getEndTimeOfPeriod() {
                return ConfigValueParser.DateFormatter.format(new Date(endTimeOfPeriod));
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public String getPurchaseToken() {
                return purchaseToken;
            }

            public String getUserId() {
                return userId;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setIsExpired(int isExpired) {
                this.isExpired = isExpired;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Prints endTimeOfPeriod as raw milliseconds, unlike its getter, which returns it
             * formatted.
             */
            @Override
            public String toString() {
                return "PayOrderDtoListDTO{" +
                        "amount='" + amount + '\'' +
                        ", currency='" + currency + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", endTimeOfPeriod=" + endTimeOfPeriod +
                        ", orderNo='" + orderNo + '\'' +
                        ", prodId='" + prodId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", purchaseToken='" + purchaseToken + '\'' +
                        ", isExpired=" + isExpired +
                        '}';
            }
        }
    }
}
