package com.common.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

import com.wedobest.dl.GameAct;

import gamehost.GameNative;
import loopback.LoopbackServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A Cocos2d-x game's calls into GameActHelper and the replies its engine (the GameNative stand-in)
 * receives, by callback name and keys; the cloud archive goes through the archive server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private ActivityController<GameAct> game;

    @Before
    public void start() throws Exception {
        LoopbackServer.start();
        UserAppHelper.setAppType(AppType.C_GAME_APP);
        game = Robolectric.buildActivity(GameAct.class).setup(); // the manifest's game activity (a MainGameAct)
    }

    @After
    public void stop() {
        game.pause().stop().destroy();
        LoopbackServer.stop();
    }

    @Test
    public void miniGameLaunchWithoutGameBoxRepliesWithError() throws Exception {
        int before = GameNative.getReceived().size();
        GameActHelper.launcherMiniGame("g1");

        String reply = awaitCallback("launcherMiniGameCallback", before);
        assertTrue(reply, reply.contains("code=-1") && reply.contains("msg="));
    }

    @Test
    public void cloudArchiveUploadPullDeleteRoundTrip() throws Exception {
        int before = GameNative.getReceived().size();
        GameActHelper.uploadCloudArchive("slot1", "{\"level\":3}");
        String uploaded = awaitCallback("uploadCloudArchiveCallback", before);
        assertTrue(uploaded, uploaded.contains("code=1") && uploaded.contains("key=slot1"));

        before = GameNative.getReceived().size();
        GameActHelper.pullCloudArchive("slot1");
        String pulled = awaitCallback("pullCloudArchiveCallback", before);
        assertTrue(pulled, pulled.contains("code=1") && pulled.contains("value={\"level\":3}"));

        before = GameNative.getReceived().size();
        GameActHelper.deleteCloudArchive("slot1");
        String deleted = awaitCallback("deleteCloudArchiveCallback", before);
        assertTrue(deleted, deleted.contains("code=1") && deleted.contains("keys=slot1"));

        before = GameNative.getReceived().size();
        GameActHelper.pullCloudArchive("slot1");
        String empty = awaitCallback("pullCloudArchiveCallback", before);
        assertTrue(empty, empty.contains("code=-10"));
    }

    /** The first callback named name that the engine received after the first `from` ones. */
    private static String awaitCallback(String name, int from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> received = GameNative.getReceived();
            for (String entry : received.subList(from, received.size())) {
                if (entry.startsWith(name + " ")) {
                    return entry;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the game received no " + name + ": " + GameNative.getReceived());
    }
}
