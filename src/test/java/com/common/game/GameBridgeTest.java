package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.OpenableColumns;

import app.onlineconfig.ConfigManager;
import app.remoteconfig.RemoteConfigHelper;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

import com.wedobest.dl.GameAct;

import gamehost.GameNative;
import loopback.LoopbackServer;
import loopback.PayEndpoints;
import loopback.SensitiveEndpoints;
import loopback.StatisticEndpoints;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A Cocos2d-x game's calls into GameActHelper and the replies its engine (the GameNative stand-in)
 * receives, by callback name and keys; the cloud archive, refunds, given gifts and the
 * sensitive-word check go through the server stand-ins, with the data the test put into them.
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

    @Test
    public void refundedOrdersOfTheDeviceReachTheGame() throws Exception {
        PayEndpoints.putRefunds(UserAppHelper.getDeviceId(false), "[{\"orderNo\":\"order-7\",\"prodId\":\"gems_100\"}]");
        int before = GameNative.getReceived().size();
        GameActHelper.getRefundProductStatic();
        String reply = awaitCallback("refundProductCallback", before);
        PayEndpoints.putRefunds(UserAppHelper.getDeviceId(false), null);

        assertTrue(reply, reply.contains("orderNo=order-7") && reply.contains("prodId=gems_100"));
    }

    @Test
    public void giftsGivenToTheDeviceReachTheGameWhenTheOnlineSwitchIsOn() throws Exception {
        StatisticEndpoints.putParam("given_gift", "1", null);
        PayEndpoints.putGifts(UserAppHelper.getDeviceId(false), "[{\"id\":\"gift-1\",\"prodId\":\"coins_500\",\"prodNum\":3}]");
        // Once per process the app's launch starts its remote-config sync: this run is a new process.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ConfigManager.getInstance(), "syncer"), "syncTask", null);
        RemoteConfigHelper.fetchConfig();
        for (int i = 0; i < 250 && !"1".equals(RemoteConfigHelper.getConfig("given_gift")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int before = GameNative.getReceived().size();
        GameActHelper.getQryGivenGiftStatic();
        String reply = awaitCallback("getQryGivenGiftCallback", before);
        PayEndpoints.putGifts(UserAppHelper.getDeviceId(false), null);

        assertTrue(reply, reply.contains("orderNo=gift-1") && reply.contains("prodId=coins_500") && reply.contains("quantity=3"));
    }

    @Test
    public void theSensitiveWordServerJudgesTheGamesText() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Thread.sleep(1100); // the app's network check keeps its last answer for 1 s
        SensitiveEndpoints.putWords("badword");

        int before = GameNative.getReceived().size();
        GameActHelper.checkThirdSensitiveInfoStatic(1, "a BadWord here", "chat");
        String offensive = awaitCallback("checkThirdSensitiveInfoCallback", before);
        before = GameNative.getReceived().size();
        GameActHelper.checkThirdSensitiveInfoStatic(1, "hello", "chat");
        String clean = awaitCallback("checkThirdSensitiveInfoCallback", before);
        SensitiveEndpoints.putWords();

        assertTrue(offensive, offensive.contains("\"levelFlag\":true"));
        assertTrue(clean, clean.contains("\"levelFlag\":false"));
    }

    @Test
    public void restoreHandsTheEngineTheRestoreList() throws Exception {
        int before = GameNative.getReceived().size();
        GameActHelper.startRestoreStatic();
        // No purchase to restore: the billing stand-in answers unpaid.
        assertTrue(awaitCallback("startRestoreStaticCallback", before).endsWith(" []"));
    }

    @Test
    public void theAppNameVibrationAndImageShareWork() throws Exception {
        assertEquals("DL Back End", GameActHelper.getAppNameStatic());

        // Installed, the app holds what its manifest asks for; once per process the first vibration checks it.
        shadowOf(game.get().getApplication()).grantPermissions(game.get().getPackageManager()
                .getPackageInfo(game.get().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ReflectionHelpers.setStaticField(GameActHelper.class, "vibrateCheck", false);
        ReflectionHelpers.setStaticField(GameActHelper.class, "vibrator", null);
        GameActHelper.vibrateStatic(150, 0);
        assertEquals(150, shadowOf(game.get().getSystemService(Vibrator.class)).getMilliseconds());

        File image = new File(game.get().getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        GameActHelper.shareApp(2, "title", "summary", "", new String[]{image.getPath()});
        Intent send = shadowOf(game.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wedobest.dl.fileprovider", uri.getAuthority());
        try (Cursor file = game.get().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(3, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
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
