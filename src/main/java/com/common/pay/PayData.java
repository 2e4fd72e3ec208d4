package com.common.pay;

/**
 * One order of the local order store (PaySqliteHelper, table PayInfo). status: 0 open, 1 done, 2
 * failed; serverStatus: 0 unverified, 1 verified, 2 failed, 3 verifying.
 */
public class PayData {
    public String orderNum = "";
    public String pltOrderNum = "";
    public String productId = "";
    public float productPrice;
    public String productDesc = "";
    public int status;
    public int serverStatus;
    public String createTime = "";
    public String statusMsg = "";
    public int quantity = 1;
    public String orderSign = "";
    public String receiptId = "";

    @Override
    public String toString() {
        return "PayData{orderNum=" + orderNum + ", pltOrderNum=" + pltOrderNum + ", productId=" + productId
                + ", productPrice=" + productPrice + ", status=" + status + ", serverStatus=" + serverStatus
                + ", createTime=" + createTime + ", statusMsg=" + statusMsg + ", quantity=" + quantity + "}";
    }
}
