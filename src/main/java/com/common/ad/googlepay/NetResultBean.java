package com.common.ad.googlepay;

import androidx.annotation.Keep;

/**
 * The common part of a pay server reply: code "0" or "0000" is success.
 */
@Keep
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
