package callback;

import com.common.common.login.UserInfo;

/**
 * Result of a third-party or account login.
 */
public interface LoginCallback {
    void onLoginFailed(int code, String message);

    void onLoginSuccess(UserInfo userInfo);
}
