/*
 * Checks LoginFailureCallback over the process-wide ThirdLoginHelper. With its blocking flag true,
 * a failed login shows a sign-in dialog with retry and exit instead of reaching the listener; with
 * false, the listener gets code and message as "code:msg". The second test registers the activity
 * tracker's callbacks, opens a HolderActivity as the tracked game screen, and checks that reLogin
 * adds one view to its content and that a successful login removes it.
 */
package com.common.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;

import app.activity.ActivityController;

import com.common.common.utils.ActivityLifecycleUtils;

import com.common.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class LoginFailureCallbackTest {

    @Before
    public void setUp() {
        // The helper is a process singleton: a dialog of an earlier test belongs to a closed screen.
        ThirdLoginHelper.getInstance().loginDialog = null;
    }

    @Test
    public void aBlockingLoginFailureAsksToRetryOrExitAndAnotherIsHandedOn() {
        // A plain activity, fully set up, hosts the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();

        // The third argument is the blocking flag; the listener records each failure it is given.
        new LoginFailureCallback(ThirdLoginHelper.getInstance(), (code, msg) -> failures.add(code + ":" + msg), true, activity)
                .onLoginFailed(-1, "no login");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The expected texts are the default English strings.
        assertEquals("Sign-in", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Sign in again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(failures.isEmpty());
        // Runs posted main-thread work before the second callback.
        ShadowLooper.idleMainLooper();

        new LoginFailureCallback(ThirdLoginHelper.getInstance(), (code, msg) -> failures.add(code + ":" + msg), false, activity)
                .onLoginFailed(-1, "no login");
        // Only this non-blocking callback reached the listener, so its failure is the first entry.
        assertEquals("-1:no login", failures.get(0));
    }

    /** A game screen as the activity tracker finds it. */
    public static class HolderActivity extends Activity implements ActivityController {
        /**
         * The tracker reaches this screen through the interface: getAct gives the activity itself
         * and finishAct finishes it.
         */
        @Override
        public Activity getAct() {
            return this;
        }

        @Override
        public void finishAct() {
            finish();
        }
    }

    @Test
    public void aSuccessfulLoginRemovesTheTouchBlocker() {
        // The tracker's callbacks on this app once: the app's launch registers them, and this test
        // does it again in place of that registration, whatever earlier classes left.
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(app).getLifecycleCallbacks());
        app.registerActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(app).getLifecycleCallbacks());
        org.robolectric.android.controller.ActivityController<HolderActivity> screen = Robolectric.buildActivity(HolderActivity.class).setup();
        HolderActivity activity = screen.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted after setup, so the check covers only the view reLogin adds.
        int before = content.getChildCount();

        ThirdLoginHelper helper = ThirdLoginHelper.getInstance();
        helper.reLogin(true, (code, msg) -> { });
        // The added child is the touch blocker.
        assertEquals(before + 1, content.getChildCount());

        // A null listener is passed; success needs no failure listener here.
        new LoginFailureCallback(helper, null, true, activity).onLoginSuccess(null);
        assertEquals(before, content.getChildCount());
        screen.pause().stop().destroy(); // no holder stays live for the next class
    }
}
