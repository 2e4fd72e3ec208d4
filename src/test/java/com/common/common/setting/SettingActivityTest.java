package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.activity.FeedbackActivity;
import com.common.common.utils.SharedPreferencesUtil;
import com.wedobest.dl.R;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class SettingActivityTest {

    @Test
    public void thePageShowsItsTitleKeepsTheAdsChoiceAndOpensFeedback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra(SettingActivity.SETTING_TITLE, "Settings");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());

        SwitchCompat personalAds = activity.findViewById(R.id.sw_personal_ads);
        boolean wasOn = personalAds.isChecked();
        // Only the user's own touch is kept.
        personalAds.setPressed(true);
        personalAds.performClick();
        assertEquals(wasOn ? "0" : "1", SharedPreferencesUtil.getInstance().getString("show_personalizedad", ""));

        activity.findViewById(R.id.tv_feedback).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
