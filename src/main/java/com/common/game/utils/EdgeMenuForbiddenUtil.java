/*
 * Excludes the whole view from system edge gestures on API 29 and later, or lifts that exclusion.
 * A shared layout listener keeps the excluded rect equal to the view's size.
 */
package com.common.game.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;

/**
 * Keeps the system's edge gestures (back swipe, side menus) off the game's view while the game
 * forbids them (Android 10 and later).
 */
public class EdgeMenuForbiddenUtil {

    public static void handleSystemGestures(Activity activity, final View view, final boolean forbidden) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (forbidden) {
            view.addOnLayoutChangeListener(EXCLUDE_ALL);
            // Before the first layout the width and height can be 0, so the listener added above
            // sets the real rect once the view is laid out.
            view.setSystemGestureExclusionRects(Collections.singletonList(new Rect(0, 0, view.getWidth(), view.getHeight())));
        } else {
            view.removeOnLayoutChangeListener(EXCLUDE_ALL);
            view.setSystemGestureExclusionRects(Collections.<Rect>emptyList());
        }
    }

    /**
     * One static instance is used for both adding and removing, so removeOnLayoutChangeListener
     * finds the same object that was added.
     */
    private static final View.OnLayoutChangeListener EXCLUDE_ALL = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            v.setSystemGestureExclusionRects(Collections.singletonList(new Rect(0, 0, right - left, bottom - top)));
}
