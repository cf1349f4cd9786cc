// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// Axis line, labels and grid settings shared by both axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    protected int axisLineColor = Color.GRAY, gridColor = Color.GRAY;
    protected float axisLineWidth = 1f, gridLineWidth = 1f;
    protected boolean drawAxisLine = true, drawLabels = true, drawGridLines = true, limitLinesBehindData;
    protected float[] gridDash;

    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    /**
     * Grid colour, width, dash and on/off, and the limit-line order, are only stored. LineChart
     * never draws grid lines, which the library draws by default.
     */
    public void setGridColor(int color) { gridColor = color; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
    public void setDrawLimitLinesBehindData(boolean enabled) { limitLinesBehindData = enabled; }
}
