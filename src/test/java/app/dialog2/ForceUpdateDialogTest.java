/*
 * Shows ForceUpdateDialog over a plain activity and checks that it has no close button by default,
 * that the update button reports, and that it cannot be left.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.wedobest.dl.R;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class ForceUpdateDialogTest {

    @Test
    public void updateCallsTheListenerAndTheDialogStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] updates = {0};
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity);
        // The update button reports through the dismiss listener, so this count is the number of
        // update clicks, even though the dialog stays up.
        dialog.setOnDismissListener(d -> updates[0]++);
        dialog.show();

        // The close button shows only when UpgradeColse is "1".
        assertEquals(View.GONE, dialog.findViewById(R.id.age_iv_close).getVisibility());
        dialog.findViewById(R.id.fore_update_update).performClick();
        assertEquals(1, updates[0]);
        // Neither back nor the update button closes a forced update.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
