/*
 * Draws a countdown ring whose sweep is the share remaining/total of a full circle, with the
 * remaining number centred inside it. setTime stores both values and invalidates, so each change
 * leads to one redraw through onDraw.
 */
package com.almetix.kgocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown of a liveness motion: a ring that shrinks with the time left, and the seconds left in
 * its middle.
 */
public class CircleTimeView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int remaining;
    /**
     * Starts at 1 so a draw before the first setTime divides by 1 and, with remaining at 0, sweeps
     * no arc.
     */
    private int total = 1;

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#FF5D38"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTime(int remaining, int total) {
        this.remaining = remaining;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything scales with the shorter side. Example: a 200 by 300 view gives size 200 and a
        // stroke of 20.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        // Insetting by a full stroke keeps the ring inside the square, because the stroke is
        // centred on the oval; half a stroke of gap remains at the edge.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        // Starts at 12 o'clock (-90) and sweeps clockwise. Example: remaining 4 of total 10 gives
        // 144 degrees.
        canvas.drawArc(oval, -90, 360f * remaining / total, false, ringPaint);
        textPaint.setTextSize(size / 3);
        // The baseline sits size/9 below the centre so the digits, sized size/3, look vertically
        // centred.
        canvas.drawText(String.valueOf(remaining), size / 2, size / 2 + size / 9, textPaint);
    }
}
