/*
 * Opens the setting page the way the game does: after AppStart, startSettingStatic makes the game
 * activity start an intent, and that intent is built into SettingActivity. The test then checks
 * the title, runs the two clickable spans in the personal-ads text, flips the personal-ads switch
 * as a pressed touch and reads the stored choice, opens feedback and goes back.
 */
package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.activity.FeedbackActivity;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.webview.BaseWebViewActivity;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class SettingActivityTest {

    @Test
    public void thePageShowsItsTitleFollowsItsLinksKeepsTheAdsChoiceAndOpensFeedback() throws Exception {
        // The game opens the page once the app has started.
        AppStart app = new AppStart(null);
        // The argument becomes the page title read below.
        GameActHelper.startSettingStatic("Settings");
        ShadowLooper.idleMainLooper();
        // The intent is only recorded on the game activity's shadow, so Robolectric builds the
        // page from it here.
        Intent intent = Shadows.shadowOf(app.game()).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());

        // A tap on a link runs the first clickable span there, as LinkMovementMethod does.
        TextView desc = activity.findViewById(R.id.tv_personal_ads_desc);
        Spanned text = (Spanned) desc.getText();
        // getSpans with start equal to end returns the spans covering that offset; [0] fails with
        // an exception if no span covers it.
        text.getSpans(text.toString().indexOf("Privacy"), text.toString().indexOf("Privacy"), ClickableSpan.class)[0].onClick(desc);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web view page gets the privacy address through URL_KEY.
        assertEquals("https://privacy.example/privacy.html", page.getStringExtra(BaseWebViewActivity.URL_KEY));
        // The span at "learn" shows a dialog instead of starting a page.
        text.getSpans(text.toString().indexOf("learn"), text.toString().indexOf("learn"), ClickableSpan.class)[0].onClick(desc);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SwitchCompat personalAds = activity.findViewById(R.id.sw_personal_ads);
        // The expected value follows the state before the click: on gives "0", off gives "1".
        boolean wasOn = personalAds.isChecked();
        // Only the user's own touch is kept.
        personalAds.setPressed(true);
        personalAds.performClick();
        assertEquals(wasOn ? "0" : "1", SharedPreferencesUtil.getInstance().getString("show_personalizedad", ""));

        // Feedback opens FeedbackActivity.
        activity.findViewById(R.id.tv_feedback).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        // The back icon finishes the page.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        app.stop();
    }
}
