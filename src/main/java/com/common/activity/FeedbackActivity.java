/*
 * A concrete feedback form. Content is required, and an email is optional but must be well-formed
 * if given. The third field is sent under a key chosen by locale and channel.
 */
package com.common.activity;

import com.wedobest.dl.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.view_common_feedback;
    }

    @Override
    protected JSONObject buildFeedbackJson() {
        JSONObject json = new JSONObject();
        String content = et_content.getText().toString();
        String email = et_email.getText().toString();
        String facebook = et_facebook.getText().toString();
        try {
            json.put("content", content);
            json.put("email", email);
            // The third field goes under the first key for a Chinese locale or a non-foreign
            // channel; the second key is used only when both checks point abroad.
            if (isChineseLocale() || !isForeignRegion()) {
                json.put("qq", facebook);
            } else {
                json.put("facebook", facebook);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected boolean validateInput() {
        if (!validateContent()) {
            return false;
        }
        return validateEmail(false);
    }
}
