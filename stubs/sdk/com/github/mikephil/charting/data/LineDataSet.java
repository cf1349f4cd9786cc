// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// One line: its entries and how it is drawn. Cubic lines are drawn as straight segments.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public class LineDataSet {

    private final List<Entry> yVals;
    private final String label;
    /**
     * Cubic drawing and intensity, circle holes, value text size, value formatter and label are
     * only stored. LineChart draws straight segments, solid circles and no value texts, where the
     * library draws curves, holes and values.
     */
    private boolean drawCircles = true, drawCircleHole = true, drawCubic, drawFilled, highlightEnabled = true;
    private float circleSize = 4f, cubicIntensity = 0.2f, lineWidth = 1f, valueTextSize = 10f;
    private int circleColor = Color.GRAY, circleColorHole = Color.WHITE, color = Color.GRAY;
    private int fillColor = Color.GRAY, fillAlpha = 85, highLightColor = Color.GRAY;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() { return yVals; }
    public String getLabel() { return label; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setCircleSize(float size) { circleSize = size; }
    public float getCircleSize() { return circleSize; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setCircleColorHole(int color) { circleColorHole = color; }
    public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public int getFillAlpha() { return fillAlpha; }
    public void setFillColor(int color) { fillColor = color; }
    public int getFillColor() { return fillColor; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }
}
