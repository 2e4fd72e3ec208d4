/*
 * Static entry points for account login that, on every call, look up the AccountLoginProvider
 * registered with Router and forward to it. When no provider is registered they do nothing or
 * return a fixed default. The provider is never cached, so one registered later is used by the
 * next call. Where a LoginCallback is passed, it is used only to report the missing-provider case
 * and is not handed to the provider. forceLogin, removeInterruptView and serverLoginThirdSDKStatic
 * skip the provider and talk to the LoginManager singleton instead.
 */
package app.route.facade;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.BaseActivityHelper;
import com.common.common.login.LoginManager;
import com.common.common.utils.DataConverter;
import com.common.route.account.AccountLoginProvider;
import com.fendarel.Router;

import callback.LoginCallback;

public class AccountLoginFacade {


    /**
     * Goes to LoginManager directly, so it runs whether or not an AccountLoginProvider is
     * registered.
     */
    public static void forceLogin() {
        LoginManager.getInstance().forceLogin();
    }

    /**
     * With no provider registered, nothing is initialised and no error is raised.
     */
    public static void init(Application app) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.init(app);
        }
    }

    public static void removeInterruptView() {
        LoginManager.getInstance().removeInterruptView();
    }

    public static void initInGameFirstSceneLoadEnd(Context context) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }


    /**
     * The early return means the provider's log-off and LogOffFacade.doLogOff never both run; the
     * facade fallback is used only when no provider exists.
     */
    public static void doAccountLoginOffStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.doAccountLoginOff();
            return;
        }
        LogOffFacade.doLogOff();
    }

    /**
     * With a provider, loginCallback is not used at all. Without one it is called with no null
     * check, so callers must pass a non-null callback.
     */
    public static void loginComStatic(int type, String params, LoginCallback loginCallback) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.loginComStatic(type, params);
            return;
        }
        // The failure code here is 0, while the other login entry points in this class report 2
        // for the same missing-provider case.
        loginCallback.onLoginFailed(0, "没有登录实现");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void serverChangeLoginAccountStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverChangeLoginAccount();
        }
    }

    public static void serverClearUserDataStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverClearUserData();
        }
    }

    /**
     * type is forwarded unchanged. The callback is used only when no provider exists, reporting
     * code 2, and is dereferenced without a null check.
     */
    public static void serverLoginAppOtherTypeStatic(int type, LoginCallback callback) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginAppOtherType(type);
            return;
        }
        callback.onLoginFailed(2, "没有登录实现");
    }

    /**
     * Like the other login calls, it reports failure code 2 through the callback only when no
     * provider is registered; the callback is not passed on to the provider.
     */
    public static void serverLoginAppStatic(LoginCallback callback) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginApp();
            return;
        }
        callback.onLoginFailed(2, "没有登录实现");
    }

    public static void serverLoginClearInfoStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginClearInfoStatic();
        }
    }

    public static void serverLoginExitStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginExit();
        }
    }

    public static void serverLoginGetDataStatic(String key) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData(key);
        }
    }

    /**
     * Forwards to the provider's serverLoginGetData1_5, a separate entry point from
     * serverLoginGetData.
     */
    public static void serverLoginGetDataStatic1_5(String key) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData1_5(key);
        }
    }

    public static void serverLoginGetUnionCodeStatic(String appId, String cpId) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetUnionCode(appId, cpId);
        }
    }

    /**
     * The empty flag is forwarded as is. A missing provider yields "", so callers cannot tell that
     * case apart from a provider that returns an empty string.
     */
    public static String serverLoginGetUserInfoStatic(boolean empty) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginGetUserInfo(empty);
        }
        return "";
    }

    public static void serverLoginShowUserCenterStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginShowUserCenter();
        }
    }

    /**
     * A missing provider reports state 0.
     */
    public static int serverLoginStateStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginState();
        }
        return 0;
    }

    /**
     * Returns "" when no provider is registered.
     */
    public static String serverLoginSupportItemInfoStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginSupportItemInfo();
        }
        return "";
    }

    /**
     * Never consults AccountLoginProvider. The "dbt_force_login" online parameter is converted to
     * an int, with the "forceLogin" constant (read with 0 as its fallback) as the conversion's
     * default. Only a result of exactly 1 turns on forced login. For example, an online value of 1
     * gives true, and a value of 2 gives false.
     */
    public static void serverLoginThirdSDKStatic(LoginCallback callback) {
        boolean forcedLogin = false;
        boolean onlineForcedLogin =
                DataConverter.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "dbt_force_login"), ConstantReader.getAdsContantValueInt("forceLogin", 0)) == 1;
        if (onlineForcedLogin) {
            forcedLogin = true;
        }
        LoginManager.getInstance().reLoginThirdSDK(forcedLogin, callback);
    }

    public static void serverLoginUploadDataStatic(String key, String value) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData(key, value);
        }
    }

    public static void serverLoginUploadDataStatic1_5(String key, String value) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData1_5(key, value);
        }
    }

    /**
     * The three strings are forwarded in the same order. The callback is dereferenced without a
     * null check when no provider exists.
     */
    public static void serverNoUiLoginAppStatic(String s0, String s1, String s2, LoginCallback callback) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiLoginApp(s0, s1, s2);
            return;
        }
        callback.onLoginFailed(2, "没有登录实现");
    }

    /**
     * Unlike the other login entry points, this one null-checks the callback, so null is accepted
     * here.
     */
    public static void serverTouristBindThridLoginStatic(LoginCallback callback) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverTouristBindThridLogin();
            return;
        }
        if (callback != null) {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

}
