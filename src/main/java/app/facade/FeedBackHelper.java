/*
 * Static facade over a FeedBackProvider that stores and reads game info for feedback, reports
 * whether feedback is shown and opens the feedback screen. The provider is looked up from
 * ServiceLocator on every call, so game info is held only by the provider. Without a provider,
 * setGameInfo drops the value and getGameInfo returns an empty string.
 */
package app.facade;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

import locator.ServiceLocator;

/**
 * 反馈门面类
 */
public class FeedBackHelper {

    public static void setGameInfo(String gameInfo) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        FeedBackProvider provider = serviceLocator.getService(FeedBackProvider.class);
        if (provider != null) {
            provider.setGameInfo(gameInfo);
        }

    }

    public static boolean isFeedbackShown() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        FeedBackProvider provider = serviceLocator.getService(FeedBackProvider.class);
        // Returns false when no FeedBackProvider is registered.
        return provider != null && provider.isShowFeedback();

    }

    public static void  showFeedback(Context context) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        FeedBackProvider provider = serviceLocator.getService(FeedBackProvider.class);
        // Does nothing when no FeedBackProvider is registered.
        if (provider != null) {
            provider.showFeedback(context);
        }
    }

    /**
     * 获取游戏信息
     */
    public static String  getGameInfo() {
        // The empty default is kept only when no provider exists; a provider's own return value,
        // null included, is passed through as is.
        String gameInfo = "";
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        FeedBackProvider provider = serviceLocator.getService(FeedBackProvider.class);
        if (provider != null) {
            gameInfo =  provider.getGameInfo();
        }

        return  gameInfo;
    }

}
