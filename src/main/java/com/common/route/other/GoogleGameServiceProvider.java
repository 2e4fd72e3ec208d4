/*
 * Google Play games service as an IProvider: sign-in, achievements, leaderboards and scores,
 * account info, and activity lifecycle hooks.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

import com.fendarel.service.IProvider;

/**
 * Google Play games services.
 */
public interface GoogleGameServiceProvider extends IProvider {

    void init(Activity context);

    void signIn();

    /**
     * Overload of signIn that also hands over a callback.
     */
    void signIn(GameServiceSignInCallback callback);

    void signOut();

    void showAchievements();

    void showLeaderboards(String leaderboardsName, int score);

    void unlockAchievements(int score, String achievementId, int state);

    void updateScore(String leaderboardsName, int score);

    String getUserInfo();

    int getAccountStatus();

    /**
     * onResume and onActivityResult take the activity's lifecycle events.
     */
    void onResume();

    boolean getShowAchievementsEntrance();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
