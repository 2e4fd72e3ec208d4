package com.common.route;

import com.common.game.UserGameHelper;

/**
 * Hands the results of the online config load and of the UATT config on to the game.
 */
public class UserGameHelperRoute {

    private static final UserGameHelperRoute INSTANCE = new UserGameHelperRoute();

    private UserGameHelperRoute() {
    }

    public static UserGameHelperRoute getInstance() {
        return INSTANCE;
    }

    public void onlineParamLoadStateCallBack(int code) {
        UserGameHelper.onlineParamLoadStateCallBack(code);
    }

    public void uattCallback(String config) {
        UserGameHelper.uattCallback(config);
    }
}
