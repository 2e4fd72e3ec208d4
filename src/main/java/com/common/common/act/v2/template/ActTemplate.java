package com.common.common.act.v2.template;

import android.content.res.Resources;

import app.activity.ActivityProvider;

/**
 * A screen template (start or game) registered with ActManager: its Activity and its resources.
 */
public interface ActTemplate extends ActivityProvider {
    Resources getResources();
}
