package com.wedobest.dl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.jh.sdk.DAUAdzManager;

import loopback.AdsCfgEndpoints;
import loopback.LoopbackServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Test helper: runs the app as the start command does (server stand-in, launcher activity, splash,
 * game activity, the engine's "first scene loaded"), with the ad config that the config server
 * hands out (FreshProcess has made the process-wide state fresh, as in a new process).
 */
public final class AppStart {
    private final ActivityController<? extends Activity> game;

    /**
     * Starts the app up to its game's first scene; adConfig is the config server's answer (null:
     * none), in force by then.
     */
    public AppStart(String adConfig) throws Exception {
        this(adConfig, null, false);
    }

    /**
     * As above, opened by link (null: from the launcher); splashGoneFirst: the splash is destroyed
     * before the game's first focus (a device may order them either way).
     */
    public AppStart(String adConfig, String link, boolean splashGoneFirst) throws Exception {
        LoopbackServer.start();
        wakeStatistics();
        AdsCfgEndpoints.putConfig("100001", adConfig);
        Application app = RuntimeEnvironment.getApplication();
        StartCommand.online(app);
        StartCommand.signed(app);
        shadowOf(Looper.getMainLooper()).idle(); // the launch tasks run before the launcher activity, as in the start command
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = StartCommand.show(link == null ? launch : launch.setData(Uri.parse(link)));
        Intent next = StartCommand.runUntil(() -> shadowOf(splash.get()).getNextStartedActivity(), 30_000);
        splash.pause();
        if (splashGoneFirst) {
            splash.stop().destroy();
        }
        game = StartCommand.show(next);
        if (!splashGoneFirst) {
            splash.stop().destroy();
        }
        if (adConfig != null) {
            String cfgVer = new JSONObject(adConfig).getString("cfgVer");
            if (StartCommand.runUntil(() -> cfgVer.equals(DAUAdzManager.getInstance().cfgVer) ? cfgVer : null, 10_000) == null) {
                throw new AssertionError("the config server's ad config was not taken");
            }
        }
        GameActHelper.gameFirstSenceLoadEnd();
    }

    /**
     * The statistics clients are one per process: a send of an earlier test may still wait for its
     * reply, which Robolectric dropped with that test's main looper; woken once the server is up,
     * they send again.
     */
    public static void wakeStatistics() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("NDStatistic")) { // its event and user-info threads
                thread.interrupt();
            }
        }
    }

    public Activity game() {
        return game.get();
    }

    /** The topmost shown view of the game screen that matches (a later child lies over an earlier one), or null. */
    public View find(Predicate<View> which) {
        return find(game.get().getWindow().getDecorView(), which);
    }

    private static View find(View view, Predicate<View> which) {
        if (view.isShown() && which.test(view)) {
            return view;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user leaves the app and comes back to its game screen. */
    public void leaveAndComeBack() {
        game.pause().stop().restart().resume();
    }

    /** The game activity closes (the player left it), while the app's process goes on. */
    public void closeGame() {
        game.pause().stop().destroy();
    }

    /** Runs the app (its main looper, with real time) until value gives non-null or the time is up. */
    public static <T> T until(Supplier<T> value, long millis) throws InterruptedException {
        return StartCommand.runUntil(value, millis);
    }

    /** Ends the app as the system does, with its ad mediation and servers. */
    public void stop() {
        if (!game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
        DAUAdzManager.getInstance().onDestroy();
        AdsCfgEndpoints.putConfig("100001", null);
        LoopbackServer.stop();
    }
}
