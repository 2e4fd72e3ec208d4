package underage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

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
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);
    }
}
