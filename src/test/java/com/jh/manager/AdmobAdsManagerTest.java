/*
 * Runs a rewarded video through a zone mediated by AdMob, from load to close. It reuses
 * AdmobAdaptersTest's game activity and its findText and runUntil helpers. The test clears the
 * AdmobAdsManager singleton and adds a VIDEO zone config with adzUnionType 1. It then starts ad
 * requests, initializes the SDKs, registers a listener that records each callback as a string, and
 * loads, shows and closes the ad. The looper runs in PAUSED mode, so no callback arrives unless
 * runUntil advances it.
 */
package com.jh.manager;

import static com.jh.adapters.AdmobAdaptersTest.findText;
import static com.jh.adapters.AdmobAdaptersTest.runUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;
import com.jh.adapters.AdmobAdaptersTest;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A zone mediated by AdMob itself (adzUnionType 1) goes to the AdMob manager: it starts the SDK,
 * loads the rewarded ad once the SDK is up, and the reward reaches the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdmobAdsManagerTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void anAdmobMediatedVideoGrantsItsReward() throws Exception {
        Field instance = AdmobAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes the manager start afresh for this zone instead of reusing
        // state from another test.
        instance.set(null, null);
        Activity activity = AdmobAdaptersTest.startGame();
        DAUVideoConfig video = new DAUVideoConfig(4, "VIDEO");
        video.adzId = "video-admob";
        video.adzUnionType = 1;
        video.adzUnionIdVals = "ca-app-pub-0000000000000000/1000000004";
        video.timesLimit = "0,0,0,0";
        DAUAdzManager adz = DAUAdzManager.getInstance();
        // The zone is added under its adzCode to the adzConfigs map that is already there, next to
        // any zones it holds.
        adz.adzConfigs.put(video.adzCode, video);

        // Requests are started and the SDKs initialized before the listener is registered and the
        // load is asked for.
        adz.startRquestAds(activity);
        adz.initAdsSdk(RuntimeEnvironment.getApplication());
        adz.initVideo(activity, new DAUVideoListener() {
            @Override
            public void onVideoAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onVideoAdFailedToLoad(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onVideoStarted() {
                events.add("started");
            }

            @Override
            public void onVideoAdClick() {
                events.add("clicked");
            }

            @Override
            public void onVideoCompleted() {
                events.add("completed");
            }

            @Override
            public void onVideoRewarded(String reward) {
                // The reward text is appended after a space, so the expected "rewarded reward"
                // means the listener received the string "reward".
                events.add("rewarded " + reward);
            }

            @Override
            public void onVideoAdClosed() {
                events.add("closed");
            }
        });
        adz.loadVideo();
        runUntil(events, "loaded");
        adz.showVideo("extra_life");
        runUntil(events, "started");
        // Clicking the Close text ends the ad, and the expected list requires completed and
        // rewarded to be reported before closed.
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        runUntil(events, "closed");

        assertEquals("[loaded, started, completed, rewarded reward, closed]", events.toString());
    }
}
