package com.common.common.act;

import android.app.Activity;

import app.activity.ActivityController;

import com.common.common.act.v2.template.ActTemplate;

/**
 * An Activity that is its own template and holder.
 */
public class TemplateActivity extends Activity implements ActTemplate, ActivityController, BaseAct {

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public void finishAct() {
        finish();
    }
}
