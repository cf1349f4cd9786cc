// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// The chart's legend; the stand-in keeps its settings only.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
