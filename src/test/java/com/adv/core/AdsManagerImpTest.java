package com.adv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.AppType;
import com.common.common.ChannelConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.UserGameHelper;
import com.common.game.callback.GameCallbackInterface;
import com.jh.sdk.DAUAdzManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game reaches the ad mediation through AdsManagerHelper and the route table: a show with no
 * ad ready answers "none" (interstitial) or tells the game that the video failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdsManagerImpTest {

    private AppType appType;

    @Before
    public void setUp() {
        // A game whose callbacks go through the common callback (the Cocos one needs a running game).
        appType = ChannelConfig.appType;
        UserAppHelper.setAppType(AppType.JS_GAME_APP);
    }

    @After
    public void tearDown() {
        UserGameHelper.setGameCallbackInterface(null);
        UserAppHelper.setAppType(appType);
        DAUAdzManager.getInstance().onDestroy(); // the next class starts with no ad config loaded
    }

    @Test
    public void theGameAsksThroughTheRouteAndHearsWhenNoAdIsReady() {
        final List<String> heard = new ArrayList<>();
        UserGameHelper.setGameCallbackInterface(new GameCallbackInterface() {
            public String commonCallbackByMap(String callbackName, HashMap<String, Object> map) {
                heard.add(callbackName + " " + map.get("videoFlag") + " " + map.get("code"));
                return "";
            }

            public String commonCallbackByList(String callbackName, List<Map<String, String>> list) {
                return "";
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        AdsManagerHelper ads = AdsManagerHelper.getInstance();

        ads.initAdsInAllProcess(app);
        assertFalse(ads.showInterstitialResult("level_end", "home", "0"));
        assertEquals("level_end", DAUAdzManager.getInstance().mInterName);

        assertFalse(ads.isVideoReady());
        ads.showVideo(3, "");
        assertTrue(heard.toString(), heard.contains("onVideoRewardedCallback 3 1"));
    }
}
