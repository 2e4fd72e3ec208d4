package com.common.pay;

import android.text.TextUtils;

/**
 * What is common to the pay managers: the pay channel the orders go through.
 */
public class PayManagerCom {
    public static final String GOOGLE_PAY_CHANNEL = "google";
    private static final PayManagerCom instance = new PayManagerCom();

    public static PayManagerCom getInstance() {
        return instance;
    }

    /** The given channel, or the Google channel when none is given. */
    public String getPayChannel(String channel) {
        return TextUtils.isEmpty(channel) ? GOOGLE_PAY_CHANNEL : channel;
    }
}
