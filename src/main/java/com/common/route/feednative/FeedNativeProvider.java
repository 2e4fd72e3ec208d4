/*
 * Native feed service as an IProvider. It is given an activity and a FrameLayout, and most calls
 * pick the feed by a plantform int, often together with a feedStatus. Several methods carry a
 * Static suffix, alongside the widget, big-feed and icon-and-streamer calls.
 */
package com.common.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendarel.service.IProvider;

/**
 * Native feed ads placed in the game screen.
 */
public interface FeedNativeProvider extends IProvider {

    void init(Activity context, FrameLayout viewGroup);

    int createFeedWidget();

    void setFeedVisible(int plantform, boolean visible);

    void setFeedWidgetRect(int style, int x, int y, int width, int height);

    /**
     * Sets the rect by plantform and key, where the older method takes a style instead.
     */
    void setFeedWidgetRectNew(int plantform, String key, int x, int y, int width, int height);

    void removeNativeWidget(int plantform);

    void setBigFeedViewColor(int plantform, String key, int mainBackground, int textColor, int grayColor);

    /**
     * Two loaders with the same arguments; one returns a boolean, the other an int.
     */
    boolean loadFeedNative(int plantform, int feedStatus, int times);

    int loadFeedNativeNew(int plantform, int feedStatus, int times);

    void showFeedNative(int plantform, int feedStatus, int mills);

    int getFeedStatusStatic(int plantform, int feedStatus);

    /**
     * Takes six int arrays for position, size and padding, besides plantform and feedStatus.
     */
    int showFeedStatic(int plantform, int feedStatus, int[] x, int[] y, int[] width, int[] height, int[] paddingLeft, int[] paddingRight);

    void initFeedAdsStatic(int plantform, int feedStatus);

    int canLoadAdsDataStatic(int plantform, int interval);

    void removeAdsStatic(int plantform, int feedStatus, ViewGroup viewGroup);

    void removeFeedWidgetStatic(int plantform);

    void setFeedVisibleStatic(int plantform, boolean visible);

    void removeNewIconAndStreamerAdsStatic(String key, int plantform);

    int loadAndShowNewIconAndStreamerAdsStatic(String key, int showTime, int outTime, int loadTime, int failTime, int plantform);

    void initVideoAds(Context context);

    void initGameOverBigAds(Context context, boolean loadAddOnShow, boolean loadAdOnNativePause);

    void initGameOverBigAdsStatic();

    void requestGameOverBigAdsStatic();
}
