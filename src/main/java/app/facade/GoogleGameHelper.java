/*
 * Wraps a GoogleGameServiceProvider from ServiceLocator for sign-in and sign-out, the activity
 * result and resume hooks, achievements, leaderboards, scores and account status. Every method
 * repeats the lookup rather than caching it, then forwards its arguments unchanged. Without a
 * provider, actions are skipped and queries return fixed defaults: an empty string for
 * getUserInfo, false for getShowAchievementsEntrance and 0 for getAccountStatus.
 */
package app.facade;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GoogleGameServiceProvider;

import locator.ServiceLocator;

public class GoogleGameHelper {

    public static String getUserInfo() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getUserInfo();
        }
        return "";
    }

    /**
     * This method does not look at requestCode, so every result reaches the provider unfiltered.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void showAchievements() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.showAchievements();
        }
    }

    public static void onResume() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.onResume();
        }
    }

    /**
     * score, googleid and levelscore reach the provider unchanged, with no validation here.
     */
    public static void unlockAchievements(int score, String googleid, int levelscore) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.unlockAchievements(score, googleid, levelscore);
        }
    }

    public static boolean getShowAchievementsEntrance() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getShowAchievementsEntrance();
        }
        return false;
    }

    public static void signOut() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.signOut();
        }
    }

    /**
     * string and camount are passed to showLeaderboards as they are.
     */
    public static void showLeaderboards(String string, int camount) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.showLeaderboards(string, camount);
        }
    }

    /**
     * None of the methods here check that init ran first.
     */
    public static void init(Activity context) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.init(context);
        }
    }

    public static void updateScore(String rank, int score) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.updateScore(rank, score);
        }
    }

    public static void signIn() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.signIn();
        }
    }

    /**
     * A missing provider yields 0, which callers cannot tell apart from a provider that reports 0.
     */
    public static int getAccountStatus() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getAccountStatus();
        }
        return 0;
    }

}
