/*
 * Wraps the feedback screen and a game-info string around the FeedBackProvider the Router returns
 * on each call. With no provider, showing and storing do nothing, isShowFeedback is false and
 * getGameInfo is an empty string.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;
import com.fendarel.Router;

/**
 * 反馈帮助
 */

public class FeedBackHelper {

    public static void showFeedback(Context context) {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        if (feedBackProvider != null) {
            feedBackProvider.showFeedback(context);
        }

    }

    public static boolean isShowFeedback() {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        // The short-circuit skips the provider call when it is null, so a missing provider hides
        // the feedback entry.
        return feedBackProvider != null && feedBackProvider.isShowFeedback();
    }

    //带入游戏信息，用于问题反馈使用
    public static void setGameInfo(String gameInfo) {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        if (feedBackProvider != null) {
            feedBackProvider.setGameInfo(gameInfo);
        }
    }

    public static String getGameInfo() {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        if (feedBackProvider != null) {
            return feedBackProvider.getGameInfo();
        }
        // An empty string, not null, is the fallback.
        return "";
    }


}
