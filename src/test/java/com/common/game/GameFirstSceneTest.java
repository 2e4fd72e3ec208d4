package com.common.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.wedobest.dl.AppStart;

import gamehost.GameNative;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import loopback.UattEndpoints;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's "first scene loaded" call at the end of the app's start: the app goes in game, runs
 * the GAME tasks, and the first-scene check chain runs to its last check (the pay notice, with the
 * game activity live); an app whose ad config asks for its media source gets its attribution from
 * the uatt server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFirstSceneTest {
    private AppStart app;

    @After
    public void stop() {
        app.stop();
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.DEBUG) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void theFirstSceneRunsTheGameTasksAndTheCheckChainToItsEnd() throws Exception {
        UserAppHelper.setDebugMode(true); // the debug log tells the tasks and checks that ran
        app = new AppStart(null);

        String gameDone = "【Project】【GAME】Project is finished.";
        String chainEnd = "游戏第一帧调用，通知支付";
        for (int i = 0; i < 500 && !(log("TaskProviderImpl").contains(gameDone)
                && log("GameTask-PayGameFirstSceneInterceptor").contains(chainEnd)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> tasks = log("TaskProviderImpl");
        assertTrue(tasks.toString(), tasks.contains("【Project】【GAME】Task *** ADS_AGREE_INIT *** is finish.")
                && tasks.contains("【Project】【GAME】Task *** GAME_FIRST_SCENE *** is finish.") && tasks.contains(gameDone));
        assertTrue(log("GameTask-PayGameFirstSceneInterceptor").contains(chainEnd));
    }

    @Test
    public void theFirstSceneFetchesTheAttributionWhenTheAdConfigChecksMedia() throws Exception {
        UserAppHelper.setAppType(AppType.C_GAME_APP);
        UattEndpoints.putUatt(UserAppHelper.getDeviceId(false), "{\"user_param4\":\"media-a\",\"user_param3\":\"plan-b\"}");
        int before = GameNative.getReceived().size();
        app = new AppStart(new JSONObject().put("code", "0000").put("appId", "100001")
                .put("cfgVer", "2").put("country", "DE").put("checkMedia", 1).toString());
        String received = null;
        for (int i = 0; i < 500 && received == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the request starts 15 s after the first scene
            Thread.sleep(20);
            received = GameNative.getReceived().stream().skip(before).filter(e -> e.startsWith("uattCallBack ")).findFirst().orElse(null);
        }
        UattEndpoints.putUatt(UserAppHelper.getDeviceId(false), null);

        assertTrue(String.valueOf(received), received != null && received.contains("\"user_param4\":\"media-a\""));
        assertTrue(GameActHelper.getUatt().contains("plan-b"));
    }
}
