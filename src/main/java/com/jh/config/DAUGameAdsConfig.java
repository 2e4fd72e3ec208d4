package com.jh.config;

import java.util.HashMap;

public class DAUGameAdsConfig extends DAUAdzBaseConfig {
    /** Handed to the game: splashTime, pid, appid, isClick. */
    public HashMap<String, Object> callBackGameParams = new HashMap<>();
}
