/*
 * Passes the channel login and the ad-removal notices through to the PayProvider the Router
 * returns, looking it up anew on every call. When no provider is registered a call returns
 * silently, so a LoginCallback or LoginFailedListener handed to thirdUserLogin is never invoked
 * and the caller gets no answer.
 */
package com.common.common.helper;

import app.login.LoginFailedListener;

import callback.LoginCallback;

import com.common.route.pay.PayProvider;
import com.fendarel.Router;

/**
 * Front over the payment provider registered in the route table ({@link PayProvider}): the
 * channel's own login and the ad-removal purchases it is told about. Without a registered provider
 * every call does nothing.
 */
public class PayManagerHelper {
    /**
     * Created lazily; getInstance is synchronized, so only one helper is built.
     */
    private static PayManagerHelper instance;

    public static synchronized PayManagerHelper getInstance() {
        if (instance == null) {
            instance = new PayManagerHelper();
        }
        return instance;
    }

    private PayProvider provider() {
        return Router.getInstance().getSingleProvider(PayProvider.class);
    }

    /**
     * Two overloads, chosen at compile time by the argument's type; both only forward.
     */
    public void thirdUserLogin(LoginCallback callback) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.thirdUserLogin(callback);
        }
    }

    public void thirdUserLogin(LoginFailedListener listener) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.thirdUserLogin(listener);
        }
    }

    /**
     * The four notices carry no arguments and return nothing; the provider decides what each does.
     */
    public void onRemoveAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRemoveAdsStatic();
        }
    }

    public void onRestoreAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRestoreAdsStatic();
        }
    }

    public void onRemoveVideoAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRemoveVideoAdsStatic();
        }
    }

    public void onRestoreVideoAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRestoreVideoAdsStatic();
        }
    }
}
