/*
 * Lays a transparent, clickable view over the whole activity content and turns the first touch on
 * it into a close callback. addFullScreenView and removeFullScreenView both run their work on the
 * UI thread and share fullScreenView, which removeView detaches and clears. Each add first drops
 * any cover this instance already placed, so it never holds more than one.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * While a full-screen ad is up, a clear view covers the app's own screen. A touch that reaches it
 * means the ad has gone without saying so: the listener is told that the ad closed.
 */
public class FullScreenViewUtil {
    private final Context ctx;
    private View fullScreenView;

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }

    public FullScreenViewUtil(Context ctx) {
        this.ctx = ctx;
    }

    public void addFullScreenView(final OnTouchCloseAdListener listener) {
        // Only an Activity can host the cover. With any other context nothing is added and the
        // listener is never called.
        if (!(ctx instanceof Activity)) {
            return;
        }
        final Activity act = (Activity) ctx;
        // Adding and removing views must happen on the UI thread, so the work is posted there even
        // when the caller is on another thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears a cover left by an earlier call before a new one is made, so repeated
                // adds do not stack views.
                removeView();
                ViewGroup content = act.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                fullScreenView = new View(act);
                fullScreenView.setClickable(true);
                fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The cover is taken away before the listener runs, so the callback fires
                        // once and later touches reach the app again.
                        removeView();
                        if (listener != null) {
                            listener.onTouchCloseAd();
                        }
                        // Returning true consumes the touch, so this first touch does not also
                        // reach the views underneath.
                        return true;
                    }
                });
                content.addView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void removeFullScreenView() {
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView();
                }
            });
        }
    }

    private void removeView() {
        if (fullScreenView != null && fullScreenView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
        }
        // The reference is cleared even when the view has no parent, so a later removal does
        // nothing.
        fullScreenView = null;
    }
}
