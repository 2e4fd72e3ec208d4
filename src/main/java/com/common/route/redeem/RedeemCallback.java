/*
 * Redeem call result: a String on success, a code and message on failure.
 */
package com.common.route.redeem;

public interface RedeemCallback {

    void onFail(String code, String message);

    void onSuccess(String result);
}
