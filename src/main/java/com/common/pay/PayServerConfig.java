package com.common.pay;

import com.common.common.UserApp;

/**
 * Where the pay server is, and which game it serves. The host is a placeholder that the host
 * settings point at the server.
 */
public class PayServerConfig {
    private static final String BASE_URL = "https://pay.example:8609";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The id the game set through GameActHelper.setGameId, or "0". */
    public static String getGameId() {
        return UserApp.curApp().getSharePrefParamValue("GameID", "0");
    }
}
