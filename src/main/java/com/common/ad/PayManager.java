/*
 * Holds fixed message strings only; nothing here chooses or formats them at runtime.
 */
package com.common.ad;

/**
 * Texts the pay managers show.
 */
public class PayManager {
    public static final String PAY_FAILED_TIPS = "Payment failed";
    public static final String USER_CANCELED_TIPS = "Payment cancelled";
    public static final String NO_RESTORABLE_TIPS = "No purchases to restore";
}
