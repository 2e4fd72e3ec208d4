package com.fendarel.routes;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

/**
 * Stands in when no FeedBackProvider is registered: shows no feedback page and keeps no game info.
 */
class Router$$FeedBackProviderImp$$module_dl implements FeedBackProvider {

    @Override
    public void showFeedback(Context context) {
    }

    @Override
    public boolean isShowFeedback() {
        return false;
    }

    @Override
    public void setGameInfo(String gameInfo) {
    }

    @Override
    public String getGameInfo() {
        return "";
    }
}
