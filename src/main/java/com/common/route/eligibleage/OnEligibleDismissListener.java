/*
 * Takes no arguments; it is passed to showEldeZoAlert.
 */
package com.common.route.eligibleage;

public interface OnEligibleDismissListener {

    void onEligibleDismiss();
}
