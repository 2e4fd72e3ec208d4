package com.common.route.pay;

import app.login.LoginFailedListener;

import callback.LoginCallback;

import com.fendarel.service.IProvider;

/**
 * Payment, registered in the route table; PayManagerHelper is its front.
 */
public interface PayProvider extends IProvider {
    void thirdUserLogin(LoginCallback callback);

    void thirdUserLogin(LoginFailedListener listener);

    void onRemoveAdsStatic();

    void onRestoreAdsStatic();

    void onRemoveVideoAdsStatic();

    void onRestoreVideoAdsStatic();
}
