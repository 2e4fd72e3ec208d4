/*
 * Starts the whole app under Robolectric with AppStart and drives it as a user would. Each test
 * writes the online config parameters it needs through StatisticEndpoints before the app starts.
 * It then polls with AppStart.until, up to 10 seconds, for dialogs, server calls or engine
 * messages that arrive asynchronously. @After stops the app so the next test starts fresh.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;

import app.dialog.ExitDialog;
import app.dialog2.ForceUpdateDialog;
import app.rate2.RateDialog;

import com.common.common.ct.CtUrlHelper;
import com.common.game.GameActHelper;
import com.common.sdk.GameHelper;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import gamehost.GameNative;
import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own jobs from its start (launcher, splash, game activity, first scene): the update that
 * the online config forces, the AB tests it reports, the rating the game asks for and the exit that
 * back asks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFromStartTest {
    /**
     * The store URI for the app's own package, which both store-opening tests expect as the data
     * of the next started activity.
     */
    private static final String STORE_PAGE = "market://details?id=com.wedobest.dl";
    /**
     * Stays null if a test fails before starting the app, hence the null check in stop().
     */
    private AppStart app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        // Yields null until the newest dialog is both of the wanted type and showing, so until
        // keeps polling. An earlier or dismissed dialog of another type does not count.
        Dialog dialog = AppStart.until(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, 10_000);
        assertNotNull("no " + type.getSimpleName(), dialog);
        return type.cast(dialog);
    }

    @Test
    public void theOnlineForceUpgradeShowsTheUpdateWhoseButtonOpensTheStoreAndStays() throws Exception {
        // The value "1" is set before the start, so the config the app fetches at launch already
        // forces the upgrade.
        StatisticEndpoints.putParam("ForceUpgrade", "1", null);
        app = new AppStart(null);

        ForceUpdateDialog update = awaitDialog(ForceUpdateDialog.class);
        update.findViewById(R.id.fore_update_update).performClick();
        assertEquals(STORE_PAGE, shadowOf(app.game()).getNextStartedActivity().getDataString());
        // The dialog must still be showing after the button opens the store, so a forced update
        // cannot be dismissed that way.
        assertTrue(update.isShowing());
    }

    /** A parameter under an AB test, once the game reads it, is reported to the config server with its experiment. */
    @Test
    public void readingAnAbTestedParameterReportsItsExperiment() throws Exception {
        StatisticEndpoints.putParam("ab_key", "x", new JSONObject().put("exp", "e1"));
        app = new AppStart(null);

        assertEquals("x", GameActHelper.getOnlineConfigParams("ab_key"));
        LoopbackServer.Call callback = AppStart.until(() -> LoopbackServer.calls("/DbtRemoteConfig/getParameter/callback")
                .stream().findFirst().orElse(null), 10_000);
        // In form encoding a '+' arrives as a space, so spaces are turned back into '+' before the
        // payload is decoded. The decoded text must name experiment "e1".
        assertTrue(LoopbackServer.decodeRequest(callback.param("ENCODE_DATA").replace(' ', '+')).contains("e1"));
    }

    @Test
    public void parametersIssuedForTheRunningVersionReachTheGame() throws Exception {
        StatisticEndpoints.putParam("level_cap", "30", null);
        app = new AppStart(null);

        // Requires that the app accepted the issued parameters as meant for its running version;
        // only then is the per-version value "30" read.
        assertTrue(GameActHelper.isCurrentVersionOnlineParam());
        assertEquals("30", GameActHelper.getOnlineConfigParamsByAppVer("level_cap"));
    }

    @Test
    public void theGamesEvaluateCallAsksARatingAndFiveStarsOpenTheStore() throws Exception {
        app = new AppStart(null);

        GameHelper.showEvaluate();
        RateDialog rate = awaitDialog(RateDialog.class);
        rate.findViewById(CtUrlHelper.getIdByName("id", "feed_star_5")).performClick();
        // The count is taken before confirming, so only engine messages sent after the five-star
        // confirmation are searched for "afterComment".
        int before = GameNative.getReceived().size();
        rate.findViewById(CtUrlHelper.getIdByName("id", "feed_score_confirm")).performClick();
        assertEquals(STORE_PAGE, shadowOf(app.game()).getNextStartedActivity().getDataString());
        assertNotNull(AppStart.until(() -> GameNative.getReceived().subList(before, GameNative.getReceived().size()).stream()
                .filter(e -> e.startsWith("afterComment")).findFirst().orElse(null), 10_000)); // on the engine's thread
    }

    @Test
    public void backOnTheGameAsksToExitAndYesLeavesTheGame() throws Exception {
        app = new AppStart(null);

        // Only an ACTION_UP back key is dispatched; that alone must open the exit dialog on the
        // game activity.
        app.game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ExitDialog exit = awaitDialog(ExitDialog.class);
        exit.findViewById(R.id.com_exit_submityes_btn).performClick();
        // Confirming exit must start finishing the game activity itself, not just close the
        // dialog.
        assertTrue(app.game().isFinishing());
    }
}
