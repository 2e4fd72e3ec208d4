/*
 * Checks the announcement provider's show rules and its dialog under Robolectric, with UserApp as
 * the application. The first test drives canShowAnnouncement and saveAnnouncementInfo against the
 * shared-preferences cache under the key announcement_cache, which setUp empties before each test.
 * The second starts the whole app with announcements switched on and a queued server announcement,
 * then inspects the dialog that appears and closes it.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.wedobest.dl.AppStart;

import announcement.dialog.AnnouncementBaseDialog;
import loopback.ScreenEndpoints;
import loopback.StatisticEndpoints;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AnnouncementProviderImpTest {
    private AnnouncementProviderImp provider;

    @Before
    public void setUp() {
        // The daily rule asks the system clock whether the stored time is today: it is the real one here.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        provider = new AnnouncementProviderImp();
        // Each test begins with no saved announcement, so an id saved by an earlier test cannot
        // block a show here.
        SharedPreferencesUtil.getInstance().setString("announcement_cache", "");
    }

    @After
    public void tearDown() {
        UserAppHelper.getInstance().setMainAct(null); // the test's screen is no main screen for the next class
    }

    /**
     * Builds a server reply the way the network layer parses it, with Gson: code 0000, a text
     * announcement (type 1) whose id and frequency type vary, and content that carries an HTML
     * bold tag.
     */
    private static AnnouncementGetInfoResponse response(int id, int frequency) {
        return new Gson().fromJson("{\"code\":\"0000\",\"data\":{\"announcementInfoDTO\":{\"id\":" + id
                + ",\"announcementType\":1,\"announcementFrequencyType\":" + frequency + ",\"clickBehavior\":2,"
                + "\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Servers are down <b>tonight</b>.\"}}}",
                AnnouncementGetInfoResponse.class);
    }

    @Test
    public void frequencyDecidesWhetherAnAnnouncementShowsAgain() {
        // Frequency type 1 stays showable both before and after its id is saved.
        assertTrue(provider.canShowAnnouncement(response(1, 1)));
        provider.saveAnnouncementInfo(response(1, 1));
        assertTrue(provider.canShowAnnouncement(response(1, 1)));

        // Frequency type 2 is showable until it is saved, then blocked.
        assertTrue(provider.canShowAnnouncement(response(2, 2)));
        provider.saveAnnouncementInfo(response(2, 2));
        assertFalse(provider.canShowAnnouncement(response(2, 2)));

        // Frequency type 3 is blocked once saved on the same day. Moving every saved showTime back
        // 86,400,000 ms (24 × 3600 × 1000) makes the stored show yesterday's, and the announcement
        // becomes showable again.
        provider.saveAnnouncementInfo(response(3, 3));
        assertFalse(provider.canShowAnnouncement(response(3, 3)));
        String yesterday = SharedPreferencesUtil.getInstance().getString("announcement_cache", "")
                .replaceAll("\"showTime\":\\d+", "\"showTime\":" + (System.currentTimeMillis() - 24L * 3600 * 1000));
        SharedPreferencesUtil.getInstance().setString("announcement_cache", yesterday);
        assertTrue(provider.canShowAnnouncement(response(3, 3)));

        // Frequency type 9 is refused even with nothing saved.
        assertFalse(provider.canShowAnnouncement(response(4, 9)));
    }

    /** With announcements on online, the server's text announcement shows after the game's first scene. */
    @Test
    public void aTextAnnouncementShowsTitleAndContentAndItsButtonCloses() throws Exception {
        StatisticEndpoints.putParam("enable_announcement", "1", null);
        ScreenEndpoints.putAnnouncement("com.wedobest.dl", "{\"id\":5,\"announcementType\":1,\"announcementFrequencyType\":1,"
                + "\"clickBehavior\":2,\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Servers are down <b>tonight</b>.\"}");
        AppStart app = new AppStart(null);
        // Polls for up to 10,000 ms until the newest dialog is the announcement dialog; the
        // supplier returns null until then.
        Dialog dialog = AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof AnnouncementBaseDialog ? ShadowDialog.getLatestDialog() : null, 10_000);
        // Clears the queued announcement so that later requests in this run get none.
        ScreenEndpoints.putAnnouncement("com.wedobest.dl", null);
        Activity activity = app.game();
        assertTrue(dialog.isShowing());
        int title = activity.getResources().getIdentifier("announcement_title", "id", activity.getPackageName());
        int content = activity.getResources().getIdentifier("announcement_content", "id", activity.getPackageName());
        int click = activity.getResources().getIdentifier("announcement_click", "id", activity.getPackageName());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(title)).getText().toString());
        // The bold tags are gone from the shown text, so the content is rendered as HTML rather
        // than set verbatim.
        assertEquals("Servers are down tonight.", ((TextView) dialog.findViewById(content)).getText().toString());

        dialog.findViewById(click).performClick();
        // Runs the main-thread work queued by the click before the dialog's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        app.stop();
    }
}
