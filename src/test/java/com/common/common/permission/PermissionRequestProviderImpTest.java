package com.common.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.common.common.UserApp;
import com.common.game.GameActHelper;
import com.common.common.utils.AppLaunchTracker;
import com.common.route.permission.PermissionRequestProvider;
import com.wedobest.dl.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class PermissionRequestProviderImpTest {

    /**
     * The game-start check asks the declared permissions of its list one at a time and lets the
     * game go on once each is answered. A fresh provider stands for the registered one, whose
     * state an earlier test in this process may have used up.
     */
    @Test
    public void gameStartAsksEachListedPermissionInTurnThenGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.ACCESS_FINE_LOCATION};
        // The first launch, as the launch statistics record it; the check waits until launch day 1.
        AppLaunchTracker.getInstance().addeUserLauncher(app);
        // Attached but not driven through its lifecycle, so the launch tasks queued by the app's
        // start stay queued.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShadowActivity shadow = shadowOf(activity);
        boolean[] finished = {false};

        PermissionRequestProvider provider = new PermissionRequestProviderImp();

        provider.checkRequestPermission(activity, () -> finished[0] = true);

        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        assertFalse(finished[0]);

        // The game activity hands each answer on to the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        provider.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // VIBRATE is not on the list of permissions asked at start.
        asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        assertFalse(finished[0]);

        provider.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(finished[0]);
    }

    /** Before launch day 1 the check asks nothing; a later check, too, lets the game go on at once. */
    @Test
    public void aSecondGameStartCheckBeforeLaunchDayOneAlsoGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.READ_PHONE_STATE};
        boolean[] finished = {false, false};
        PermissionRequestProvider provider = new PermissionRequestProviderImp();

        provider.checkRequestPermission(Robolectric.buildActivity(Activity.class).get(), () -> finished[0] = true);
        assertTrue(finished[0]);
        provider.checkRequestPermission(Robolectric.buildActivity(Activity.class).get(), () -> finished[1] = true);
        assertTrue(finished[1]);
    }

    /** Once the app has started, the game asks for the notification permission (Android 13 on, the app's target 34). */
    @Test
    public void theGameAsksForTheNotificationPermission() throws Exception {
        AppStart app = new AppStart(null);
        GameActHelper.requestNoticificationPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(app.game()).getLastRequestedPermission().requestedPermissions);
        app.stop();
    }
}
