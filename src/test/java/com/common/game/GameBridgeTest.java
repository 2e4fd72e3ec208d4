/*
 * Each test starts the app as a C_GAME_APP through AppStart and stops it afterwards. It then calls
 * GameActHelper's static entries and reads what the engine received from GameNative.getReceived(),
 * a list of entries that begin with the callback name and a space. The list keeps entries from
 * earlier calls, so a test records its size first and passes it to awaitCallback, which matches
 * only newer entries. Data put into PayEndpoints and SensitiveEndpoints is removed again after the
 * reply is taken. awaitCallback advances the main looper and waits in 20 ms steps for up to 10 s.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.android.billingclient.api.BillingClient;
import com.common.sdk.GameHelper;
import com.wedobest.dl.AppStart;

import gamehost.GameNative;
import loopback.LoopbackServer;
import loopback.PayEndpoints;
import loopback.SensitiveEndpoints;
import loopback.StatisticEndpoints;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Cocos2d-x game's calls into GameActHelper once the app has started, and the replies its
 * engine (the GameNative stand-in) receives, by callback name and keys; purchases go through the
 * billing stand-in (unpaid), the cloud archive, refunds, given gifts and the sensitive-word check
 * through the server stand-ins, with the data the test put into them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private AppStart app;

    @Before
    public void start() throws Exception {
        // Set before AppStart is built, so the start it triggers runs with this app type.
        UserAppHelper.setAppType(AppType.C_GAME_APP);
        app = new AppStart(null);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPurchaseTheStoreLeavesUnpaidFailsForTheGame() throws Exception {
        // The price is in micros: 990 000 micros are 0.99 USD, which is what the product-info test
        // looks for.
        BillingClient.putProductForTest("item_consumable", BillingClient.ProductType.INAPP, 990_000, "USD");
        // The supplier gives null, not false, while pay is unsupported, and until is given a 10
        // 000 ms limit.
        AppStart.until(() -> GameActHelper.isSupportPayStatic() ? true : null, 10_000); // pay starts with the first scene
        int before = GameNative.getReceived().size();
        String orderNo = GameActHelper.buyProductStatic("item_consumable");

        // Both purchase replies share the callback name, so the first one is the new-order reply.
        String newOrder = awaitCallback("buyProductCallBack", before);
        // The search restarts just past the first reply's index, so the same entry cannot match
        // twice.
        String failed = awaitCallback("buyProductCallBack", GameNative.getReceived().indexOf(newOrder) + 1);
        // The same orderID appears in both replies, with type 2 first and type 4 in the second.
        assertTrue(newOrder, newOrder.contains("orderID=" + orderNo) && newOrder.contains("type=2"));
        assertTrue(failed, failed.contains("orderID=" + orderNo) && failed.contains("type=4") && failed.contains("errorCode=30003"));
        assertTrue(GameActHelper.getAllFailedOrderIDStatic().contains(orderNo)); // its order is kept as failed
    }

    @Test
    public void theStoresProductsAndTheSubscriptionStateReachTheGame() throws Exception {
        BillingClient.putProductForTest("item_consumable", BillingClient.ProductType.INAPP, 990_000, "USD");
        AppStart.until(() -> GameActHelper.isSupportPayStatic() ? true : null, 10_000);
        GameActHelper.loadProductInfoStatic("item_consumable");
        // Polls until the store's product info for the id is non-empty, then uses that text.
        String info = AppStart.until(() -> GameActHelper.getProductInfoStatic("item_consumable").isEmpty() ? null
                : GameActHelper.getProductInfoStatic("item_consumable"), 10_000);
        // String.valueOf keeps the message printable if no info came; 0.99 is the 990 000 micros
        // set above.
        assertTrue(String.valueOf(info), info != null && info.contains("0.99") && info.contains("USD"));

        int before = GameNative.getReceived().size();
        GameActHelper.getSubscriptionResultStatic("item_subscription", "");
        String state = awaitCallback("getSubscriptionResultCallBack", before);
        assertTrue(state, state.contains("pProductID=item_subscription") && state.contains("iStatue=2")); // not bought
    }

    @Test
    public void theGamesDataReachesThePayServer() throws Exception {
        int before = GameNative.getReceived().size();
        GameActHelper.uploadGameData("{\"coins\":120}");
        awaitCallback("uploadGameDataSuccessCallback", before);
        // Exactly one upload request reached the pay server's path.
        assertEquals(1, LoopbackServer.calls("/PayServer/api/v3/game/uploadGameData").size());
    }

    @Test
    public void aFreshInstallIsTheInstallVersion() {
        assertTrue(GameActHelper.isInstallVersion());
    }

    @Test
    public void theGameGetsItsAppKeyAndItsCdnDomain() {
        assertEquals("dlbackendappkey", GameActHelper.getAppKey());
        assertEquals("https://oss.remoteconfig.example", GameActHelper.getZipDownLoadUrlStatic());
    }

    @Test
    public void theLocationByIpReachesTheGame() throws Exception {
        int before = GameNative.getReceived().size();
        GameActHelper.getLocationByIpStatic();
        String reply = awaitCallback("locationByIpCallback", before);
        assertTrue(reply, reply.contains("code=1") && reply.contains("\"isoCode\":\"US\""));
    }

    @Test
    public void theGamesLinkOpensInTheBrowser() throws Exception {
        GameActHelper.openUrl("https://example.com/news");
        // Runs the main-thread work the call posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the activity the game screen started, which must be a VIEW
        // intent for the same URL.
        Intent view = shadowOf(app.game()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void theGamesUnzipStoredValuesAndClipboardWork() throws Exception {
        // A one-entry zip holding level/1.txt with the text "map" is written to the cache
        // directory.
        File zip = new File(app.game().getCacheDir(), "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("level/1.txt"));
            out.write("map".getBytes());
        }
        int before = GameNative.getReceived().size();
        // The mark "pack1" is only an identifier that the reply must echo back.
        GameActHelper.unZipPathToPath(zip.getPath(), app.game().getFilesDir() + "/res", "pack1");
        String unzipped = awaitCallback("unZipPathToPathCallback", before);
        assertTrue(unzipped, unzipped.contains("code=1") && unzipped.contains("mark=pack1"));
        // The extracted file keeps the entry's folder under the target directory.
        assertEquals("map", new String(Files.readAllBytes(new File(app.game().getFilesDir(), "res/level/1.txt").toPath())));

        GameActHelper.setGameUserDefalutStringValue(app.game(), "best", "42");
        assertEquals("42", GameActHelper.getGameUserDefalutStringValue(app.game(), "best", ""));
        GameActHelper.copyMsgToClipboard("invite-code-7");
        // The clipboard copy is read only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("invite-code-7", GameActHelper.getClipboardMsg());
    }

    @Test
    public void theSdkGamesAssetAndCacheFileHelpersWork() {
        assertTrue(GameHelper.assetExists("google-currency.json"));
        assertTrue(GameHelper.readAssetFile("google-currency.json").contains("\"USD\""));
        String dir = GameHelper.getCacheDirectoryPath() + "/sdk";
        new File(dir).mkdirs();
        GameHelper.copyAssetToCache("google-currency.json", dir + "/currency.json");
        // The exact JSON array requires the directory to hold only the copied file.
        assertEquals("[\"currency.json\"]", GameHelper.getFilesFromDirectory(dir));
        assertTrue(GameHelper.getFileSize(dir) > 0);
        // Deleting must report true and leave no directory behind.
        assertTrue(GameHelper.deleteCacheDirectory(dir) && !new File(dir).exists());
    }

    @Test
    public void theServerTimeInTheServersZoneReachesTheGame() throws Exception {
        // Waits until the remote config has given a non-zero server time.
        AppStart.until(() -> GameActHelper.getServerTimeStatic() != 0 ? true : null, 10_000); // the remote config's answer
        long inZone = GameActHelper.getServerTimeByServerTimeZoneStatic();
        assertTrue(inZone != 0);
        // The zone in hours times 3 600 000 ms is added to server time; for example, zone 8.0 adds
        // 28 800 000 ms.
        assertEquals(GameActHelper.getServerTimeStatic() + (long) (GameActHelper.getServerTimeZoneFloatStatic() * 3_600_000), inZone);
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
        // Pulling the key right after upload must return the uploaded JSON as the value.
        GameActHelper.pullCloudArchive("slot1");
        String pulled = awaitCallback("pullCloudArchiveCallback", before);
        assertTrue(pulled, pulled.contains("code=1") && pulled.contains("value={\"level\":3}"));

        before = GameNative.getReceived().size();
        GameActHelper.deleteCloudArchive("slot1");
        String deleted = awaitCallback("deleteCloudArchiveCallback", before);
        assertTrue(deleted, deleted.contains("code=1") && deleted.contains("keys=slot1"));

        before = GameNative.getReceived().size();
        // After the delete, a second pull of the same key replies with code -10 instead of 1.
        GameActHelper.pullCloudArchive("slot1");
        String empty = awaitCallback("pullCloudArchiveCallback", before);
        assertTrue(empty, empty.contains("code=-10"));
    }

    @Test
    public void refundedOrdersOfTheDeviceReachTheGame() throws Exception {
        // Refunds are keyed by this device's id, the one the refund request is expected to send.
        PayEndpoints.putRefunds(UserAppHelper.getDeviceId(false), "[{\"orderNo\":\"order-7\",\"prodId\":\"gems_100\"}]");
        int before = GameNative.getReceived().size();
        GameActHelper.getRefundProductStatic();
        String reply = awaitCallback("refundProductCallback", before);
        // The refund data is removed before the assertions, so a failed assertion still leaves the
        // endpoint empty.
        PayEndpoints.putRefunds(UserAppHelper.getDeviceId(false), null);

        assertTrue(reply, reply.contains("orderNo=order-7") && reply.contains("prodId=gems_100"));
    }

    @Test
    public void giftsGivenToTheDeviceReachTheGameWhenTheOnlineSwitchIsOn() throws Exception {
        // Sets the online switch given_gift to "1" on the statistics endpoint that the config
        // fetch reads.
        StatisticEndpoints.putParam("given_gift", "1", null);
        PayEndpoints.putGifts(UserAppHelper.getDeviceId(false), "[{\"id\":\"gift-1\",\"prodId\":\"coins_500\",\"prodNum\":3}]");
        // Once per process the app's launch starts its remote-config sync: this run is a new process.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ConfigManager.getInstance(), "syncer"), "syncTask", null);
        RemoteConfigHelper.fetchConfig();
        // Waits up to 250 rounds of 20 ms, about 5 s, for the config to show the switch; a timeout
        // is not an error here, and the assertion below reports it.
        for (int i = 0; i < 250 && !"1".equals(RemoteConfigHelper.getConfig("given_gift")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int before = GameNative.getReceived().size();
        GameActHelper.getQryGivenGiftStatic();
        String reply = awaitCallback("getQryGivenGiftCallback", before);
        PayEndpoints.putGifts(UserAppHelper.getDeviceId(false), null);

        // The gift's id, prodId and prodNum reach the game as orderNo, prodId and quantity.
        assertTrue(reply, reply.contains("orderNo=gift-1") && reply.contains("prodId=coins_500") && reply.contains("quantity=3"));
    }

    @Test
    public void theSensitiveWordServerJudgesTheGamesText() throws Exception {
        // The word list stays set for both checks and is emptied again by the argument-less
        // putWords call.
        SensitiveEndpoints.putWords("badword");

        int before = GameNative.getReceived().size();
        // "BadWord" differs in case from the listed "badword", so the true flag shows the match
        // ignores case.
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
    public void theAppNameIconAgeRatingVibrationAndImageShareWork() throws Exception {
        assertEquals("DL Back End", GameActHelper.getAppNameStatic());
        assertTrue(new File(GameActHelper.getAppIconPathStatic()).length() > 0);
        assertEquals("Age rating: this game is suited to players aged 8 and over. Please play in moderation.", GameActHelper.getShiLingTiShiStatic());

        // Installed, the app holds what its manifest asks for.
        shadowOf(app.game().getApplication()).grantPermissions(app.game().getPackageManager()
                .getPackageInfo(app.game().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        GameActHelper.vibrateStatic(150, 0);
        // The shadow vibrator records the 150 ms the game asked for.
        assertEquals(150, shadowOf(app.game().getSystemService(Vibrator.class)).getMilliseconds());

        File image = new File(app.game().getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        GameActHelper.shareApp(2, "title", "summary", "", new String[]{image.getPath()});
        // The started activity is a chooser whose EXTRA_INTENT is the send intent holding the
        // image.
        Intent send = shadowOf(app.game()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider authority, not as a raw file path.
        assertEquals("com.wedobest.dl.fileprovider", uri.getAuthority());
        // Querying the content URI returns the file's size, 3 bytes as written above.
        try (Cursor file = app.game().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(3, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** The first callback named name that the engine received after the first `from` ones. */
    private static String awaitCallback(String name, int from) throws InterruptedException {
        // A 10 000 ms wall-clock deadline for the whole search.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock ahead 20 ms and runs delayed tasks; the sleep below
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> received = GameNative.getReceived();
            // Only entries at or after index from are searched; a from larger than the list size
            // throws.
            for (String entry : received.subList(from, received.size())) {
                // The trailing space keeps a name from matching a longer callback name that starts
                // with it.
                if (entry.startsWith(name + " ")) {
                    return entry;
                }
            }
            Thread.sleep(20);
        }
        // The failure lists everything the engine received, to show what came instead.
        throw new AssertionError("the game received no " + name + ": " + GameNative.getReceived());
    }
}
