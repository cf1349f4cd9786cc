// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// An entry of a candle chart; callers only test for this type.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public CandleEntry(float close, int xIndex) {
        super(close, xIndex);
    }
}
