// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// A plain line chart: keeps the data, axes, marker and listeners it is given, draws each data set
// as straight segments between its points scaled to the view (with optional fill, circles, x
// labels and x axis line), and on touch highlights the nearest entry, refreshes the marker and
// reports the entry to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    /**
     * Only axisLeft sets the value range. Neither y axis draws labels, grid lines or limit lines
     * in this stub, unlike the library.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend's settings are kept, but the legend is never drawn, unlike the library.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private OnChartValueSelectedListener selectedListener;
    private OnChartGestureListener gestureListener;
    private String description = "Description", noDataText = "No chart data available.", noDataTextDescription;
    private boolean drawGridBackground = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
    private float extraLeftOffset, extraRightOffset, phaseX = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setMarkerView(MarkerView v) { marker = v; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectedListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }
    public void setDescription(String desc) { description = desc; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextDescription(String text) { noDataTextDescription = text; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * dragEnabled only lets a moving finger carry the highlight along. Scale and pinch-zoom
     * settings are stored but never read, so this chart cannot zoom or pan as the library's can.
     */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setExtraLeftOffset(float dp) { extraLeftOffset = dp * density; }
    public void setExtraRightOffset(float dp) { extraRightOffset = dp * density; }

    /** Turns touch highlighting of the data sets now set on or off; data sets set later keep their own. */
    public void setHighlightEnabled(boolean enabled) {
        for (int i = 0; data != null && i < data.getDataSets().size(); i++) {
            data.getDataSets().get(i).setHighlightEnabled(enabled);
        }
    }

    /** Draws the lines from left to right over durationMillis. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float left() { return getPaddingLeft() + extraLeftOffset; }
    private float right() { return getWidth() - getPaddingRight() - extraRightOffset; }
    private float top() { return getPaddingTop() + 8 * density; }

    private float bottom() {
        boolean labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        return getHeight() - getPaddingBottom() - (labels ? (xAxis.getTextSize() + 8) * density : 8 * density);
    }

    private float xPos(int xIndex) {
        int count = data.getXVals().size();
        return count < 2 ? (left() + right()) / 2 : left() + xIndex * (right() - left()) / (count - 1);
    }

    private boolean isEmpty() {
        return data == null || data.getDataSets().isEmpty() || data.getDataSets().get(0).getYVals().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        if (isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * density, paint);
            }
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        min = axisLeft.getAxisMinimum(min);
        max = axisLeft.getAxisMaximum(max);
        float top = top(), bottom = bottom(), range = max > min ? max - min : 1f;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left(), top, right(), bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTypeface(xAxis.getTypeface());
            // Labels always go under the plot, whatever xAxis.getPosition returns. The library
            // draws them at the set position, which is TOP by default. A skip of 0 here draws
            // every label; the library works out its own skip unless one is set.
            for (int i = 0; i < data.getXVals().size(); i += xAxis.getLabelsToSkip() + 1) {
                canvas.drawText(data.getXVals().get(i), xPos(i), getHeight() - getPaddingBottom() - 4 * density, paint);
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), bottom - 4 * density, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            canvas.drawLine(left(), bottom, right(), bottom, paint);
        }
        for (LineDataSet set : data.getDataSets()) {
            int shown = (int) Math.ceil(set.getYVals().size() * phaseX);
            Path line = new Path();
            for (int i = 0; i < shown; i++) {
                Entry e = set.getYVals().get(i);
                float x = xPos(e.getXIndex()), y = bottom - (e.getVal() - min) / range * (bottom - top);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
                }
            }
            if (shown == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xPos(set.getYVals().get(shown - 1).getXIndex()), bottom);
                fill.lineTo(xPos(set.getYVals().get(0).getXIndex()), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
        }
        if (highlight != null) {
            LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
            Entry e = entryAt(set, highlight.getXIndex());
            float x = xPos(highlight.getXIndex());
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(x, top, x, bottom, paint);
            if (marker != null && e != null) {
                marker.draw(canvas, x, bottom - (e.getVal() - min) / range * (bottom - top));
            }
        }
    }

    private static Entry entryAt(LineDataSet set, int xIndex) {
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && dragEnabled)) {
            // Only the first data set is searched, and the highlight always names data set 0. The
            // library looks for the nearest entry across all data sets.
            LineDataSet set = data.getDataSets().get(0);
            Entry nearest = null;
            for (Entry e : set.getYVals()) {
                if (nearest == null || Math.abs(xPos(e.getXIndex()) - event.getX())
                        < Math.abs(xPos(nearest.getXIndex()) - event.getX())) {
                    nearest = e;
                }
            }
            // Touching the entry already highlighted leaves it highlighted. The library clears it
            // on a tap and calls onNothingSelected, which this stub never calls.
            if (set.isHighlightEnabled() && (highlight == null || highlight.getXIndex() != nearest.getXIndex())) {
                highlight = new Highlight(nearest.getXIndex(), 0);
                if (marker != null) {
                    marker.refreshContent(nearest, 0);
                }
                if (selectedListener != null) {
                    selectedListener.onValueSelected(nearest, 0, highlight);
                }
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.onChartSingleTapped(event);
        }
        return true;
    }
}
