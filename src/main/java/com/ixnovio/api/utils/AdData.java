package com.ixnovio.api.utils;

import android.view.View;

import com.ixnovio.api.icon.IconAd;

import org.json.JSONObject;

import java.util.List;

/**
 * One house ad: the adapter's callbacks for its view, and the ad that the house-ad server answered
 * (a JSON object; the views read its fields through the getters).
 */
public abstract class AdData {

    private JSONObject ad = new JSONObject();

    public abstract void onClicked(View view);

    public abstract void onClosedAd(View view);

    public abstract void onCompleted(View view);

    public abstract void onDisplayed(View view);

    public abstract void onRecieveFailed(View view, String error);

    public abstract void onRecieveSuccess(View view, String creativeId, boolean isOnlineInstall);

    public abstract void onSpreadPrepareClosed();

    /** Icon ads: the icons that the server answered. */
    public void onReceiveIconsSuccess(View view, List<IconAd> list) {
    }

    /** Icon ads: one icon is on screen. */
    public void onShowIconView(String creativeId, boolean isOnlineInstall) {
    }

    /** Icon ads: one icon was tapped. */
    public void onClickIconView(String creativeId, boolean isOnlineInstall) {
    }

    public void setAd(JSONObject ad) {
        this.ad = ad;
    }

    /** The server's answer, read by the video controller. */
    public JSONObject getAd() {
        return ad;
    }

    public String getId() {
        return ad.optString("id");
    }

    /** The creative: img, gif, html, video, txt or imgtxt. */
    public String getType() {
        return ad.optString("type");
    }

    public int getWidth() {
        return ad.optInt("width");
    }

    public int getHeight() {
        return ad.optInt("height");
    }

    public boolean getIsVideoAd() {
        return "video".equals(getType());
    }

    /** True when the ad came from an outside API answer, which carries its own logo. */
    public boolean getApiResponse() {
        return ad.optBoolean("apiResponse");
    }

    public boolean getOnlineInstall() {
        return ad.optBoolean("onlineInstall");
    }
}
