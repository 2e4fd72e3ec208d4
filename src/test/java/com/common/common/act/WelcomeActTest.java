package com.common.common.act;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.game.MainGameAct;
import com.wedobest.dl.R;

import loopback.LoopbackServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoopbackServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoopbackServer.stop();
    }

    @Test
    public void splashShowsActWelcomeThenHandsOverToTheGameActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splashController = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity splash = splashController.get();
        assertTrue(splash instanceof WelcomeAct);
        assertNotNull(splash.findViewById(R.id.welcome));

        Intent next = null;
        long end = System.currentTimeMillis() + 15_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("no hand-over", next);
        assertTrue(splash.isFinishing());

        splashController.pause();
        ActivityController<? extends Activity> gameController = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        splashController.stop().destroy();
        assertTrue(gameController.get() instanceof MainGameAct);
        assertSame(gameController.get(), UserAppHelper.getInstance().getMainAct());
        // Ends like the app, so no screen stays registered for the next test class.
        gameController.pause().stop().destroy();
    }
}
