/*
 * Declares redeem operations that get, verify or cancel a code, or fetch all info, each returning
 * void and reporting through a RedeemCallback.
 */
package com.common.route.redeem;

import com.fendarel.service.IProvider;

/**
 * Redeem codes.
 */
public interface RedeemProvider extends IProvider {

    void redeemGetCode(String redeemMediator, RedeemCallback callback);

    void redeemVerifyCode(String redeemCode, RedeemCallback callback);

    void redeemGetAllInfo(RedeemCallback callback);

    void redeemOffCode(String offCodeInput, String redeemMediator, RedeemCallback callback);
}
