package pay;

import app.login.LoginFailedListener;

import callback.LoginCallback;

import com.common.route.pay.PayProvider;

/**
 * The pay provider the route table registers, for Google Play. Play offers no login of its own,
 * so a channel login fails at once; ad removal needs nothing from the pay channel (the ad rules
 * keep their own flags). The pay jobs run through PayManagerTemplate.
 */
public class PayProviderImpl implements PayProvider {
    private static final int NO_CHANNEL_LOGIN = -1;
    private static final String NO_CHANNEL_LOGIN_MSG = "the Google pay channel has no login";

    @Override
    public void thirdUserLogin(LoginCallback callback) {
        callback.onLoginFailed(NO_CHANNEL_LOGIN, NO_CHANNEL_LOGIN_MSG);
    }

    @Override
    public void thirdUserLogin(LoginFailedListener listener) {
        listener.onLoginFailed(NO_CHANNEL_LOGIN, NO_CHANNEL_LOGIN_MSG);
    }

    @Override
    public void onRemoveAdsStatic() {
    }

    @Override
    public void onRestoreAdsStatic() {
    }

    @Override
    public void onRemoveVideoAdsStatic() {
    }

    @Override
    public void onRestoreVideoAdsStatic() {
    }
}
