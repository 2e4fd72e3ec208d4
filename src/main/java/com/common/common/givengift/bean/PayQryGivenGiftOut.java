package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import com.common.ad.googlepay.NetResultBean;

/**
 * The pay server's reply to the given-gift query.
 */
@Keep
public class PayQryGivenGiftOut extends NetResultBean {
    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }
}
