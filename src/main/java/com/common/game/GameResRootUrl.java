package com.common.game;

import android.content.Context;

import com.common.common.net.DomainConfigManager;

/**
 * The root URL the game downloads its resource zips from: the CDN domain of the domain config.
 */
public class GameResRootUrl {
    private static final GameResRootUrl INSTANCE = new GameResRootUrl();

    public static GameResRootUrl getInstance() {
        return INSTANCE;
    }

    public String getDownloadUrl(Context context) {
        String cdnDomain = DomainConfigManager.getInstance().getCdnDomain();
        return cdnDomain == null ? "" : cdnDomain;
    }
}
