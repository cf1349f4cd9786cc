// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// Turns a data value into the text drawn beside its point.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
