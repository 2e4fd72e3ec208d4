package com.common.common.act.v2;

import android.os.Bundle;

import com.common.common.act.TemplateActivity;

/**
 * Base of the start screen: it registers itself as the start template while it lives and lets the
 * subclass build its views in {@link #initControls()}.
 */
public abstract class BaseAdaptAct extends TemplateActivity {

    protected abstract void initControls();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().setStartTemplate(this);
        initControls();
    }

    @Override
    protected void onDestroy() {
        ActManager.getInstance().removeTemplate(this);
        super.onDestroy();
    }
}
