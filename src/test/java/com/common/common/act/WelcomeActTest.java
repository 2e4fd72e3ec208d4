/*
 * Drives the app's launch path in Robolectric against the loopback server, which serves the online
 * config with age_control set to 2. start() builds the activity named by the package's launch
 * intent, idles the main looper until that splash starts another activity, then builds that
 * activity and checks that it is the registered main game activity. The tests then go on from that
 * game screen: consent form and age popup in a German locale, an uncaught exception reaching the
 * crash listener and the statistics events, and the game's exit call. await polls a supplier while
 * idling the looper, findText walks the view tree, and ProcessMemoryInfo answers memory queries.
 */
package com.common.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.appsflyer.NDStatisticHelper;
import app.privacy.GdprHelper;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;
import com.tencent.bugly.library.Bugly;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

// A sandbox of its own, so the crash handlers that its app installs are the process's newest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.bugly.library", shadows = WelcomeActTest.ProcessMemoryInfo.class)
public class WelcomeActTest {

    /**
     * Once per class; the param is put before any activity starts, so every start in this class
     * reads age_control from the served config.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LoopbackServer.start();
        StatisticEndpoints.putParam("age_control", "2", null); // the online config asks the age at start
    }

    /**
     * Once, after the last test of the class.
     */
    @AfterClass
    public static void stopServer() {
        LoopbackServer.stop();
    }

    /**
     * start() holds the assertions; the test only adds the full teardown.
     */
    @Test
    public void splashShowsActWelcomeThenHandsOverToTheGameActivity() throws Exception {
        // Ends like the app, so no screen stays registered for the next test class.
        start(false).pause().stop().destroy();
    }

    /**
     * In an EU region the game activity hosts the resume tasks: the consent form (its answer kept
     * and read), then the age popup of age_control 2 (the choice kept); the game can ask again.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void theGameActivityShowsTheConsentFormThenTheAgePopup() throws Exception {
        // With true, both splash and game activity get window focus before any dialog is awaited.
        ActivityController<? extends Activity> game = start(true);
        // The form is the latest dialog once the resume tasks have shown it.
        AlertDialog form = (AlertDialog) await(() -> ShadowDialog.getLatestDialog());
        // Refusing, then idling, must leave personalized ads off while the de-rDE region counts as
        // EEA or unknown.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GdprHelper.isLocationInEeaOrUnknown() && !GdprHelper.isPersonalAdsAllowed(game.get()));

        // The age popup is found by its text in the decor view, and the click goes to that text's
        // parent view.
        View above = await(() -> findText(game.get().getWindow().getDecorView(), game.get().getString(R.string.age_above)));
        ((View) above.getParent()).performClick();
        // The stored "1" is read only after this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the popup fades out
        assertEquals("1", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));

        // Asks for the consent form again. Until the new dialog shows, the old form is still the
        // latest one, so the await waits for a dialog other than form.
        GameActHelper.showGDPRInAppStatic(1, "");
        AlertDialog again = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() != form ? ShadowDialog.getLatestDialog() : null);
        // Accepting this time turns personalized ads on.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GdprHelper.isPersonalAdsAllowed(game.get()));
        game.pause().stop().destroy();
    }

    /** After the start an uncaught exception reaches the crash listener, with its user data, and the statistics server. */
    @Test
    public void anUncaughtExceptionIsReportedToTheStatisticsServer() throws Exception {
        // Focused start, so the crash happens after the whole start has run.
        ActivityController<? extends Activity> game = start(true);
        // The exception is left uncaught, so the thread's uncaught-exception handling runs it on
        // that thread.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash in a game thread");
        });
        crash.start();
        // join waits until that handling has finished before the user data is checked.
        crash.join();
        // The crash listener adds install_time to its user data.
        assertTrue(Bugly.getUserData().containsKey("install_time"));
        NDStatisticHelper.flushPending(); // the client's send timer
        // Scans every event package the server got and returns the _props of the first
        // app_exception event; null keeps await polling.
        JSONObject event = await(() -> {
            for (JSONObject eventPackage : StatisticEndpoints.eventPackages()) {
                JSONArray events = eventPackage.optJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    if ("app_exception".equals(events.optJSONObject(i).optString("_event"))) {
                        return events.optJSONObject(i).optJSONObject("_props");
                    }
                }
            }
            return null;
        });
        // error_msg carries the exception's message unchanged.
        assertEquals("crash in a game thread", event.getString("error_msg"));
        game.pause().stop().destroy();
    }

    /** The game's exit call closes the game screen and marks the app exited. */
    @Test
    public void theGamesExitClosesTheGameScreenAndEndsTheApp() throws Exception {
        // Without focus; the exit call alone must finish the screen, mark the app exited and clear
        // the main activity.
        ActivityController<? extends Activity> game = start(false);
        GameActHelper.exitAppStatic();
        assertTrue(game.get().isFinishing() && UserAppHelper.isAppExited() && UserAppHelper.getInstance().getMainAct() == null);
        game.pause().stop().destroy();
    }

    /** The start command's start, the activities focused when focus is true; the game activity. */
    private static ActivityController<? extends Activity> start(boolean focus) throws Exception {
        // Called before the launcher activity is built.
        AppStart.wakeStatistics();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is read from the package's launch intent and loaded by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splashController = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        if (focus) {
            splashController.windowFocusChanged(true);
        }
        Activity splash = splashController.get();
        assertTrue(splash instanceof WelcomeAct);
        assertNotNull(splash.findViewById(R.id.welcome));

        // Up to 15 s of wall time: idle the main looper, read the splash's next started activity,
        // sleep 50 ms so background work can post back.
        Intent next = null;
        long end = System.currentTimeMillis() + 15_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        // Fails here when the splash never starts another screen; the splash must also be
        // finishing.
        assertNotNull("no hand-over", next);
        assertTrue(splash.isFinishing());

        // Pause the old screen before the new one is created and stop it only after, the order a
        // real hand-over follows.
        splashController.pause();
        ActivityController<? extends Activity> gameController = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        splashController.stop().destroy();
        assertTrue(gameController.get() instanceof MainGameAct);
        // The game activity must register itself as the main activity by the end of its setup.
        assertSame(gameController.get(), UserAppHelper.getInstance().getMainAct());
        // windowFocusChanged returns the same controller, so both branches give the game
        // activity's controller.
        return focus ? gameController.windowFocusChanged(true) : gameController;
    }

    /** The device's activity manager service, which the host lacks, answers a memory record per process asked. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryInfo extends ShadowActivityManager {
        /**
         * One fresh MemoryInfo per pid asked; an empty pid array gives an empty result.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            Arrays.setAll(infos, i -> new Debug.MemoryInfo());
            return infos;
        }
    }

    /**
     * Up to 200 rounds of idle, read and 50 ms sleep, about 10 s plus idle time; the first
     * non-null value ends it.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown");
    }

    /**
     * Depth-first in child order; contentEquals compares the view's CharSequence with the text, so
     * styled text matches too. Null when nothing in the subtree matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
