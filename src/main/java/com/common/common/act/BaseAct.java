package com.common.common.act;

import app.activity.ActivityProvider;

/**
 * An activity holder as the game tasks see it: it hands out its Activity.
 */
public interface BaseAct extends ActivityProvider {
}
