package login;

import callback.LoginCallback;

import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.sdk.GameHelper;

/**
 * Hands the result of a server login without the login screen to the game: state 1 with the user
 * info on success, the failure code with its message otherwise.
 */
public class ServerNoUiLoginCallback implements LoginCallback {

    @Override
    public void onLoginFailed(int code, String message) {
        GameHelper.onServerNoUiLoginResult(code, message);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        GameHelper.onServerNoUiLoginResult(1, userInfo.toString(UserAppHelper.curApp()));
    }
}
