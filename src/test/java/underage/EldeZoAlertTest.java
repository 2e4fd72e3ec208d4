/*
 * Checks the EldeZoAlert dialog in two ways. On a bare activity, its title, text and close button
 * are tested one by one. In the started app, the game shows the dialog through GameActHelper.
 */
package underage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EldeZoAlertTest {

    @Test
    public void tipsShowTitleAndLinesAndTheCloseButtonClosesAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count its calls; the close must call back exactly
        // once.
        final int[] closed = {0};
        EldeZoAlert alert = new EldeZoAlert(activity, "Tips for players under 18", "Play for an hour.\\nThen rest.",
                () -> closed[0]++);
        alert.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tips for players under 18", ((TextView) dialog.findViewById(R.id.eligible_title_tv)).getText().toString());
        // The literal backslash-n pairs of the online text become line breaks.
        assertEquals("Play for an hour.\nThen rest.", ((TextView) dialog.findViewById(R.id.eligible_content_tv)).getText().toString());

        dialog.findViewById(R.id.eligible_close_iv).performClick();
        // Runs what the click left on the main looper before the dialog's state and the count are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);
    }

    /** Once the app has started, the game shows the tips for its age limit (8 by default) from the app's text. */
    @Test
    public void theGameShowsTheTipsForItsAgeLimit() throws Exception {
        AppStart app = new AppStart(null);
        GameActHelper.showEldeZoAlertStatic();
        // The alert the game just showed is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Here the content view begins with the title, then a blank line, then the message that
        // names age 8.
        assertTrue(dialog.isShowing() && ((TextView) dialog.findViewById(R.id.eligible_content_tv)).getText().toString()
                .startsWith("Tips for players under 18\n\nThis game is suited to players aged 8 and over."));
        app.stop();
    }
}
