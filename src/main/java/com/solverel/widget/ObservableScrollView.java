/*
 * Adapts its own listener type onto MyScrollView's by wrapping it. The wrapped listener receives
 * this view, typed as ObservableScrollView, along with the unchanged offsets.
 */
package com.solverel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same scroll view as MyScrollView, for listeners that take an ObservableScrollView.
 */
public class ObservableScrollView extends MyScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override, because the parameter types differ. A
     * MyScrollView.ScrollViewListener can therefore still be set directly through the parent's
     * method.
     */
    public void setScrollViewListener(final ScrollViewListener listener) {
        super.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                listener.onScrollChanged(ObservableScrollView.this, x, y, oldx, oldy);
            }
        });
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
