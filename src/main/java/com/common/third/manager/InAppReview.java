package com.common.third.manager;

import android.app.Activity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

/**
 * In-app review for Google Play. The game reaches it by reflection (GameActHelper.inAppReviewStatic), so
 * reviewToGooglePlay stays a public static no-arg method. Without Play's review service it opens the app's store
 * page on the top activity, where the player can rate.
 */
public class InAppReview {
    private static final String TAG = "InAppReview";

    public static void reviewToGooglePlay() {
        Activity act = UserAppHelper.getTopAct();
        Logger.LogD(TAG, "reviewToGooglePlay act:" + act);
        if (act != null && !act.isFinishing()) {
            BaseActivityHelper.showComment(act);
        }
    }
}
