package com.ixnovio.api.icon;

import org.json.JSONObject;

/**
 * One icon of an icon house ad, as the house-ad server answered it.
 */
public class IconAd {

    private final JSONObject icon;

    public IconAd(JSONObject icon) {
        this.icon = icon;
    }

    public String getId() {
        return icon.optString("id");
    }

    public String getTitle() {
        return icon.optString("title");
    }

    public String getClickUrl() {
        return icon.optString("clickUrl");
    }

    public boolean getOnlineInstall() {
        return icon.optBoolean("onlineInstall");
    }
}
