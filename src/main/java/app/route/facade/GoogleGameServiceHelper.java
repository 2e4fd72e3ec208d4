/*
 * Passes game-service actions (setup, sign-in and sign-out, achievements, leaderboards, scores,
 * resume and activity results) to the GoogleGameServiceProvider the Router returns, fetched afresh
 * on every call. Nothing is cached here, so any state such as sign-in lives in the provider. The
 * host activity has to relay init, onResume and onActivityResult for the provider to see them.
 * Without a provider, every void call does nothing and the getters return "", 0 or false.
 */
package app.route.facade;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleGameServiceProvider;
import com.fendarel.Router;

/**
 * @描述: Google play game service gpgs
 */

public class GoogleGameServiceHelper {

    public static void init(Activity context) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.init(context);
        }
    }

    public static void signIn(GameServiceSignInCallback callback) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            // With no provider the callback is never invoked, unlike the age and gift helpers,
            // which answer with a default.
            gpgsProvider.signIn(callback);
        }
    }


    public static void signOut() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.signOut();
        }
    }

    public static void showAchievements() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.showAchievements();
        }
    }

    public static void showLeaderboards(String leaderboardsName, int score) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.showLeaderboards(leaderboardsName, score);
        }
    }

    public static void unlockAchievements(int score, String achievementId, int state) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            // Arguments go through unchecked in the order score, id, state; validating the id and
            // state is left to the provider.
            gpgsProvider.unlockAchievements(score, achievementId, state);
        }
    }

    public static void updateScore(String leaderboardsName, int score) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.updateScore(leaderboardsName, score);
        }
    }

    public static String getUserInfo() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            return gpgsProvider.getUserInfo();
        }
        // An empty string, not null, is the fallback when no provider exists.
        return "";
    }

    public static int getAccountStatus() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            return gpgsProvider.getAccountStatus();
        }
        // 0 is the only status this helper produces itself; any other value comes from the
        // provider.
        return 0;
    }

    public static void onResume() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            gpgsProvider.onResume();
        }
    }

    public static boolean getShowAchievementsEntrance() {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            return gpgsProvider.getShowAchievementsEntrance();
        }
        // false keeps the achievements entrance hidden when no provider exists.
        return false;
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceProvider gpgsProvider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if (gpgsProvider != null) {
            // Results reach the provider only if the host activity forwards its own
            // onActivityResult here.
            gpgsProvider.onActivityResult(requestCode, resultCode, data);
        }
    }


}
