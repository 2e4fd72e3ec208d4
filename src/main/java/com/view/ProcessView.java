/*
 * Draws a square ring whose arc shows a value from 0 to 100, with a translucent dark full circle
 * as the track underneath. setProgress and setColorRed store state and call invalidate, and onDraw
 * reads that state on the next frame.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A small ring that shows a percentage (the memory monitor of the ad test panel): white while
 * normal, in the alarm colour when the value is too high.
 */
public class ProcessView extends View {
    private static final int SIZE_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double percent;
    private boolean alarm;
    private int colorRed = Color.RED;

    public ProcessView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 6dp converted to pixels, so the ring looks the same thickness on
        // every screen density.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setColorRed(int color) {
        colorRed = color;
        invalidate();
    }

    public void setProgress(double percent, boolean alarm) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0, so the sweep stays
        // within 0 to 360 degrees.
        this.percent = Math.max(0, Math.min(100, percent));
        this.alarm = alarm;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and the view always takes 40dp square; at
        // density 2 that is 80 by 80 pixels.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width, so the stroke is not clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x55000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(alarm ? colorRed : Color.WHITE);
        // The arc starts at 12 o'clock (-90) and sweeps clockwise by percent times 3.6, so 25
        // gives 90 degrees, from the top round to the right.
        canvas.drawArc(oval, -90, (float) (percent * 3.6), false, paint);
    }
}
