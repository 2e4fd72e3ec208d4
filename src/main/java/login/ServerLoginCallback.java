package login;

import callback.LoginCallback;

import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.sdk.GameHelper;

/**
 * Hands the result of a server login to the game: state 1 with the user info on success, the
 * failure code with its message otherwise.
 */
public class ServerLoginCallback implements LoginCallback {

    @Override
    public void onLoginFailed(int code, String message) {
        GameHelper.onServerLoginResult(code, message);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        GameHelper.onServerLoginResult(1, userInfo.toString(UserAppHelper.curApp()));
    }
}
