/*
 * Callback contract for reporting a failed login with a code and a message.
 */
package app.login;

public interface LoginFailedListener {

    /**
     * 登录失败监听
     */
    public void onLoginFailed(int code, String msg);

}
