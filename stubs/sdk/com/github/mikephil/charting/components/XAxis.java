// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// The x axis: where its labels go and how many are skipped between two drawn labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;
    private int spaceBetweenLabels = 4;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition pos) { position = pos; }
    public XAxisPosition getPosition() { return position; }
    public void setLabelsToSkip(int count) { labelsToSkip = count; }
    public int getLabelsToSkip() { return labelsToSkip; }
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    public void setAvoidFirstLastClipping(boolean enabled) { avoidFirstLastClipping = enabled; }
}
