package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.Locale;

/**
 * The layout that holds a banner. It records where the last touch went down ("x,y" inside
 * the banner, as fractions of its size), which the click reports send as the click position.
 */
public class BannerCantiner extends RelativeLayout {
    public static String lastClickPosition = "";

    private float banner_X;
    private float banner_Y;

    public BannerCantiner(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            banner_X = ev.getX();
            banner_Y = ev.getY();
            if (getWidth() > 0 && getHeight() > 0) {
                lastClickPosition = String.format(Locale.US, "%.3f,%.3f", banner_X / getWidth(), banner_Y / getHeight());
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public float getBanner_X() {
        return banner_X;
    }

    public float getBanner_Y() {
        return banner_Y;
    }
}
