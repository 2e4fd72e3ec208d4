/*
 * Routes feedback requests: showFeedback starts FeedbackActivity, isShowFeedback always reports
 * the page as available, and gameInfo keeps the last text set for the report.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedbackActivity;
import com.common.route.feedback.FeedBackProvider;

/**
 * The feedback page: opens FeedbackActivity and keeps the game info that goes along with a report.
 */
public class FeedBackProviderImpl implements FeedBackProvider {
    private String gameInfo = "";

    @Override
    public void showFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isShowFeedback() {
        return true;
    }

    @Override
    public void setGameInfo(String gameInfo) {
        // null is stored as an empty string, so getGameInfo never returns null.
        this.gameInfo = gameInfo == null ? "" : gameInfo;
    }

    @Override
    public String getGameInfo() {
        return gameInfo;
    }
}
