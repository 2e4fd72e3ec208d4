/*
 * Drives AgeDialogManager.showAge on a plain activity and reads the answers through its callback,
 * and finds the popup by searching the view tree for its texts. The tests cover a control that
 * does not match the online age_control, the popup and its stored state, an online retry interval
 * served by the loopback server, and a ForceUpdateManager check with no update asked.
 */
package app.update.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;

import com.common.common.UserApp;
import com.wedobest.dl.AppStart;

import loopback.LoopbackServer;
import loopback.StatisticEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AgeDialogManagerTest {
    private Activity activity;
    /**
     * Each callback appends to both lists, so index n holds the nth answer and whether it came
     * from a click.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<Boolean> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null if
     * there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView findOnScreen(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * The main looper is idled after showAge, so a posted popup or callback has happened before
     * the test asserts.
     */
    private void show(AgeDialogManager manager, String control) {
        manager.showAge(activity, control, (age, isClick) -> {
            answers.add(age);
            clicks.add(isClick);
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePopupAsksOnceAndTheAnswerIsKept() {
        AgeDialogManager manager = new AgeDialogManager();
        // The control asked for must match the online age_control.
        String control = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("age_control"), "0");
        // A control that differs (age_control with 1 appended) is answered 0 at once, without a
        // click and without a popup.
        show(manager, control + "1");
        assertEquals("0", answers.get(0));
        assertFalse(clicks.get(0));
        assertEquals(null, findOnScreen(activity.getString(com.wedobest.dl.R.string.age_select_name)));

        show(manager, control);
        assertTrue(findOnScreen(activity.getString(com.wedobest.dl.R.string.age_select_name)).isShown());
        // Shown counts as asked ("4") until the user answers.
        assertEquals("4", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));

        TextView above = findOnScreen(activity.getString(com.wedobest.dl.R.string.age_above));
        ((View) above.getParent()).performClick();
        // The popup fades out (200 ms) before it answers.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("1", answers.get(1));
        assertTrue(clicks.get(1));
        assertEquals("1", manager.getAgeValue());
        assertEquals(null, findOnScreen(activity.getString(com.wedobest.dl.R.string.age_select_name)));

        // An adult with no retry interval is not asked again.
        show(manager, control);
        assertEquals("1", answers.get(2));
        assertFalse(clicks.get(2));
    }

    /** With an online age_dialog_interval of 2 days, a popup shown today is not shown again today. */
    @Test
    public void theOnlineDialogIntervalKeepsThePopupAwayTheSameDay() throws Exception {
        // Serves age_dialog_interval 2, waits up to 10 s until the online params carry it, then
        // stops the server.
        LoopbackServer.start();
        StatisticEndpoints.putParam("age_dialog_interval", "2", null);
        AppStart.until(() -> BaseActivityHelper.getOnlineConfigParams("age_dialog_interval"), 10_000);
        LoopbackServer.stop();
        AgeDialogManager manager = new AgeDialogManager();
        String control = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("age_control"), "0");
        // Showing the popup adds no answer yet.
        show(manager, control);
        assertTrue(findOnScreen(activity.getString(com.wedobest.dl.R.string.age_select_name)).isShown());

        show(manager, control);
        // The second call shows no popup and answers at once with the stored 4, which is the only
        // answer recorded.
        assertEquals(Collections.singletonList("4"), answers);
    }

    @Test
    public void theForceUpdateCheckCallsBackWhenNoUpdateIsAsked() {
        // -1 marks that no callback has come yet. The assertion only sees 0 if the check calls
        // back before startCheck returns.
        final int[] status = {-1};
        new ForceUpdateManager().startCheck(activity, s -> status[0] = s);
        assertEquals(0, status[0]);
    }
}
