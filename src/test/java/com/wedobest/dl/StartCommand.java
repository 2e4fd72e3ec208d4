package com.wedobest.dl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.common.game.GameActHelper;
import com.common.tasker.TaskerSettings;

import gamehost.GameNative;
import loopback.LoopbackServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README "Start"): the host's part of a run of the app under Robolectric, no more.
 * It starts the server stand-in, launches the manifest's launcher activity (Robolectric has created the
 * manifest's application, UserApp, which started the launch tasks), lets the splash run its tasks and
 * hand over to the game activity, then plays the game engine's "first scene loaded" call, which starts
 * the game tasks. It prints the tasks that ran (the task engine's debug log, which it keeps on), the
 * activities and what the engine received, and writes a PNG of each screen to {build.dir}/screens.
 * Run: mvn -B test -Dtest=StartCommand
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-hdpi", instrumentedPackages = "com.common.tasker",
        shadows = StartCommand.TaskerDebugLogOn.class)
public class StartCommand {
    private static final File SCREENS = new File(System.getProperty("build.dir", "target"), "screens");
    private static int screenCount;
    private static int tasksPrinted;

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("[start] server stand-in on 127.0.0.1:" + LoopbackServer.start());
    }

    @AfterClass
    public static void stopServer() {
        LoopbackServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        app.registerActivityLifecycleCallbacks(new ActivityPrinter());
        online(app);
        signed(app);
        TaskerSettings.setDebugMode(true);
        runUntil(() -> null, 500);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = show(launch);
        Intent next = runUntil(() -> shadowOf(splash.get()).getNextStartedActivity(), 30_000);
        shoot(splash.get(), "splash");
        if (next == null) {
            throw new AssertionError("the splash did not hand over to another activity");
        }

        splash.pause();
        ActivityController<? extends Activity> game = show(next);
        if (splash.get().isFinishing()) {
            splash.stop().destroy();
        }
        runUntil(() -> null, 1_000);
        shoot(game.get(), "game");

        System.out.println("[start] engine: first scene loaded");
        GameActHelper.gameFirstSenceLoadEnd();
        runUntil(() -> null, 5_000);
        shoot(game.get(), "game-first-scene");

        System.out.println("[start] the game engine received:");
        for (String entry : GameNative.getReceived()) {
            System.out.println("[start]   " + entry);
        }
        System.out.println("[start] screens in " + SCREENS.getAbsolutePath());
    }

    /** The host is online over WiFi: its network is validated, so the app requests ads at once. */
    public static void online(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The host installed the app signed, as a device does: its package has a signing certificate. */
    public static void signed(Application app) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201")};
    }

    /** Creates, shows and focuses the intent's activity, as the system does. */
    static ActivityController<? extends Activity> show(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        controller.setup().topActivityResumed(true).windowFocusChanged(true);
        printTasks();
        return controller;
    }

    /** The task engine's debug lines (tasks run or skipped, projects) not printed yet. */
    private static void printTasks() {
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Tasker");
        for (; tasksPrinted < lines.size(); tasksPrinted++) {
            System.out.println("[start] task engine: " + lines.get(tasksPrinted).msg);
        }
    }

    /** Runs the main looper, its clock kept with real time, until value gives non-null or time is up. */
    static <T> T runUntil(Supplier<T> value, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            printTasks();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Writes the activity's window, and a dialog showing over it, as PNGs. */
    private static void shoot(Activity activity, String name) throws Exception {
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void write(View view, String name) throws Exception {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, (++screenCount) + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + file.getName());
    }

    /** Keeps the task engine's debug log (each task run or skipped, each project) on, whatever the app sets. */
    @Implements(TaskerSettings.class)
    public static class TaskerDebugLogOn {
        @Implementation
        protected static void setDebugMode(boolean debug) {
            ReflectionHelpers.setStaticField(TaskerSettings.class, "debugMode", true);
        }
    }

    private static final class ActivityPrinter implements Application.ActivityLifecycleCallbacks {
        private static void print(Activity activity, String event) {
            System.out.println("[start] activity " + activity.getClass().getName() + " " + event);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            print(activity, "created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            print(activity, "resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            print(activity, "destroyed");
        }
    }
}
