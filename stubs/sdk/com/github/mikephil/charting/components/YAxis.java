// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// A y axis: its value range (set, or taken from the data) and label settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean startAtZero = true, showOnlyMinMax, drawTopYLabelEntry = true;
    private int labelCount = 6;
    private float axisMin = Float.NaN, axisMax = Float.NaN;

    /** Gives the value range: the one set, else the data's, from 0 if startAtZero. */
    public float getAxisMinimum(float dataMin) {
        return !Float.isNaN(axisMin) ? axisMin : startAtZero ? Math.min(0, dataMin) : dataMin;
    }
    public float getAxisMaximum(float dataMax) { return Float.isNaN(axisMax) ? dataMax : axisMax; }

    public void setAxisMinValue(float min) { axisMin = min; }
    public void setAxisMaxValue(float max) { axisMax = max; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setPosition(YAxisLabelPosition pos) { position = pos; }
    public void setLabelCount(int count) { labelCount = count; }
    public void setShowOnlyMinMax(boolean enabled) { showOnlyMinMax = enabled; }
    public void setDrawTopYLabelEntry(boolean enabled) { drawTopYLabelEntry = enabled; }

    /** This stand-in holds no limit lines, so there are none to remove. */
    public void removeAllLimitLines() {
    }
}
