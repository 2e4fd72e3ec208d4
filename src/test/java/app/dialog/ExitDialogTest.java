/*
 * Shows ExitDialog over a plain Robolectric activity and checks both buttons: yes runs the
 * positive listener and leaves the dialog open, and no cancels it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wedobest.dl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void yesCallsTheListenerAndNoCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas count calls, because captured locals must be
        // effectively final.
        final int[] yes = {0};
        final int[] cancelled = {0};
        ExitDialog dialog = new ExitDialog(activity, 0);
        dialog.setPositiveListener(v -> yes[0]++);
        dialog.setOnCancelListener(d -> cancelled[0]++);
        dialog.show();

        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.com_exit_submityes_btn).performClick();
        assertEquals(1, yes[0]);
        // Yes only calls the listener; closing the dialog is left to that listener, and this one
        // only counts.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.com_exit_submitno_btn).performClick();
        // The cancel is delivered through the main looper, so it is idled before isShowing and the
        // cancel count are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancelled[0]);
    }
}
