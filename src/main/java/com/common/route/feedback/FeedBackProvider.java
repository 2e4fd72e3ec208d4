/*
 * Feedback service as an IProvider; game info is a String that is set and read back, separate from
 * showing the page.
 */
package com.common.route.feedback;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Feedback page.
 */
public interface FeedBackProvider extends IProvider {

    void showFeedback(Context context);

    boolean isShowFeedback();

    void setGameInfo(String gameInfo);

    String getGameInfo();
}
