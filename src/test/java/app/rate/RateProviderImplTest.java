/*
 * Checks RateProviderImpl's limits and buttons. The show count and the last show time live in
 * SharedPreferencesUtil under ALLOW_SHOW_RATE_INT and LAST_TIME_SHOW_FEED, and the tests rewrite
 * them to move between days and reach the cap.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.SharedPreferencesUtil;

import com.common.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class RateProviderImplTest {
    /**
     * One day in ms: 24 × 3600 × 1000 = 86,400,000. The L keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Activity activity;
    private RateProviderImpl provider;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new RateProviderImpl();
    }

    /**
     * The layout ids are found by name through CtUrlHelper rather than from R fields.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(CtUrlHelper.getIdByName("id", id));
    }

    @Test
    public void showsAtMostOnceADayAndThreeTimesInAll() {
        provider.showRateDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Each show adds one to the count, starting from 0.
        assertEquals(1, SharedPreferencesUtil.getInstance().getInt("ALLOW_SHOW_RATE_INT", 0));

        // The same day it is not shown again.
        first.dismiss();
        ShadowLooper.idleMainLooper();
        provider.showRateDialog(activity);
        // No new dialog was made, so the latest dialog is still the first one.
        assertSame(first, ShadowDialog.getLatestDialog());

        // A day later it is, until it was shown three times.
        SharedPreferencesUtil.getInstance().setLong("LAST_TIME_SHOW_FEED", System.currentTimeMillis() - DAY);
        provider.showRateDialog(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("ALLOW_SHOW_RATE_INT", 0));
        second.dismiss();
        ShadowLooper.idleMainLooper();

        // With the count at 3, the cap holds even a day later, so no dialog is made.
        SharedPreferencesUtil.getInstance().setInt("ALLOW_SHOW_RATE_INT", 3);
        SharedPreferencesUtil.getInstance().setLong("LAST_TIME_SHOW_FEED", System.currentTimeMillis() - DAY);
        provider.showRateDialog(activity);
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStarSwapsNextTimeForCancelAndSubmitAndNextTimeRemembersTheDay() {
        provider.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(dialog, "feed_score_next_time").getVisibility());
        assertEquals(View.GONE, view(dialog, "feed_ll_cancel").getVisibility());

        // Picking a star (the third here) hides next time and shows the cancel row.
        view(dialog, "feed_star_3").performClick();
        assertEquals(View.GONE, view(dialog, "feed_score_next_time").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "feed_ll_cancel").getVisibility());

        view(dialog, "feed_score_cancel").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // A new day: "next time" closes it and records when.
        SharedPreferencesUtil.getInstance().setLong("LAST_TIME_SHOW_FEED", 0L);
        provider.showRateDialog(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        // Taken before the click, so the stored time must be this or later.
        long before = System.currentTimeMillis();
        view(again, "feed_score_next_time").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
        assertTrue(SharedPreferencesUtil.getInstance().getLong("LAST_TIME_SHOW_FEED", 0L) >= before);
    }
}
